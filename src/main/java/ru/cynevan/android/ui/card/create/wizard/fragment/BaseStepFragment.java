/*
 * Shows the card number, phone number and card photo that the wizard keeps as extras on the host
 * activity's intent, and keeps them current across steps through EventBus. On resume the fragment
 * registers on the default bus and calls initData on its view. initData reads the three extras and
 * hands each one to its update method. onPause unregisters. Posted EventCardCode, EventPhoneNumber
 * and EventCardPhoto objects arrive in onEvent and go to the same update methods, while subclasses
 * override initData to fill only their own views.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity;
import ru.cynevan.android.utils.ImageUtils;
import su.elreza.android.util.ViewUtils;

public class BaseStepFragment extends BaseFragment
{
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Runs after super.onResume() and is matched by the EventBus call in onPause, so the two must
		// stay paired across resume and pause.
		EventBus.getDefault().register(this);
		
		// initData is virtual, so a subclass override runs here on every resume, not only when the
		// view is created.
		if (isAdded())
		{
			initData(getView());
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus delivers posted objects to this method by its onEvent name. Only the three event
	 * types below are acted on; anything else, EventThemesSelected included, is ignored. Each
	 * branch rechecks isAdded, so an event reaching a detached fragment is dropped.
	 */
	public void onEvent(Object obj)
	{
		if (obj != null)
		{
			if (obj instanceof EventCardCode && isAdded())
			{
				updateCardCode(((EventCardCode) obj).cardCode);
			} else if (obj instanceof EventPhoneNumber && isAdded())
			{
				updatePhoneNumber(((EventPhoneNumber) obj).phoneNumber);
			} else if (obj instanceof EventCardPhoto && isAdded())
			{
				updateCardPhoto(((EventCardPhoto) obj).cardPhoto);
			}
		}
	}
	
	/**
	 * Update card code view
	 *
	 * @param cardCode
	 */
	protected final void updateCardCode(String cardCode)
	{
		if (isAdded())
		{
			// The label is looked up again from the current view on each call, replacing whatever
			// the field held.
			mCardNumberLabel = ViewUtils.findView(getView(), R.id.labelCardNumber);
			
			if (!TextUtils.isEmpty(cardCode))
			{
				// For code "12345" the label becomes the label_card_number_create string, a space,
				// then "12345"; a null or empty code hides the label instead.
				StringBuilder sb = new StringBuilder(getString(R.string.label_card_number_create)).append(" ").append(cardCode);
				
				try
				{
					mCardNumberLabel.setText(sb.toString());
					mCardNumberLabel.setVisibility(View.VISIBLE);
				} catch (Exception e)
				{
				}
			} else
			{
				mCardNumberLabel.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Update phone number view
	 *
	 * @param phoneNumber
	 */
	protected final void updatePhoneNumber(String phoneNumber)
	{
		if (isAdded())
		{
			mPhoneNumberLabel = ViewUtils.findView(getView(), R.id.labelPhoneNumber);
			
			if (!TextUtils.isEmpty(phoneNumber))
			{
				phoneNumber = ImageUtils.formatCardNumber(phoneNumber);
				
				// Spaces added by the formatter are stripped, then one space is put after "+7": a
				// formatted "+7 912 345 67 89" is shown as "+7 9123456789".
				StringBuilder sb = new StringBuilder(getString(R.string.label_phone_number_create)).append(" ")
																								   .append(phoneNumber.replace(" ", "").replace("+7", "+7 "));
				
				// The label is touched only when the current layout has one.
				if (mPhoneNumberLabel != null)
				{
					mPhoneNumberLabel.setText(sb.toString());
					mPhoneNumberLabel.setVisibility(View.VISIBLE);
				}
			} else
			{
				if (mPhoneNumberLabel != null)
				{
					mPhoneNumberLabel.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Update card code photo
	 *
	 * @param cardPhoto
	 */
	protected final void updateCardPhoto(String cardPhoto)
	{
		if (isAdded())
		{
			mCardImage = ViewUtils.findView(getView(), R.id.clubCard);
			
			// An empty path leaves the image as it is rather than clearing it.
			if (!TextUtils.isEmpty(cardPhoto))
			{
				loadPhoto(cardPhoto);
			}
		}
	}
	
	/**
	 * Init data on view
	 *
	 * @param v
	 */
	protected void initData(View v)
	{
		if (isAdded())
		{
			Intent intent = getActivity().getIntent();
			String cardCode = intent.getStringExtra(BaseWizardActivity.EXTRA_CARD_CODE);
			String phoneNumber = intent.getStringExtra(BaseWizardActivity.EXTRA_PHONE_NUMBER);
			String cardPhoto = intent.getStringExtra(BaseWizardActivity.EXTRA_CARD_PHOTO);
			
			mCardNumberLabel = ViewUtils.findView(v, R.id.labelCardNumber);
			mPhoneNumberLabel = ViewUtils.findView(v, R.id.labelPhoneNumber);
			mCardImage = ViewUtils.findView(v, R.id.clubCard);
			
			updateCardCode(cardCode);
			updatePhoneNumber(phoneNumber);
			updateCardPhoto(cardPhoto);
		}
	}
	
	/**
	 * Load photo in background
	 *
	 * @param path
	 */
	protected final void loadPhoto(String path)
	{
		// A new RotateBitmapTask runs on each call, given this fragment and the path as its only
		// argument.
		new RotateBitmapTask(this).execute(path);
	}
	
	/** Card code event */
	public static class EventCardCode
	{
		public EventCardCode(String cardCode)
		{
			this.cardCode = cardCode;
		}
		
		public final String cardCode;
	}
	
	/** Card photo event */
	public static class EventCardPhoto
	{
		public EventCardPhoto(String cardPhoto)
		{
			this.cardPhoto = cardPhoto;
		}
		
		public final String cardPhoto;
	}
	
	/** Phone number event */
	public static class EventPhoneNumber
	{
		public EventPhoneNumber(String phoneNumber)
		{
			this.phoneNumber = phoneNumber;
		}
		
		public final String phoneNumber;
	}
	
	/**
	 * Carries a count; onEvent in this class does not handle it.
	 */
	public static class EventThemesSelected
	{
		public EventThemesSelected(int count)
		{
			this.count = count;
		}
		
		public final int count;
	}
	
	/**
	 * Set by initData and the update methods from the current view; each stays null if the layout
	 * has no matching view.
	 */
	protected ImageView mCardImage;
	protected TextView mPhoneNumberLabel;
	protected TextView mCardNumberLabel;
}
