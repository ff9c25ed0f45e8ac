/*
 * Wizard step that gets the club card code, either from a scanner activity or from a manual-entry
 * dialog, and checks it against the club's barcode type. The club is loaded from the id extra in
 * onViewCreated, and both input paths lead to onManualFill. An accepted code is written into the
 * host activity's intent, shown on the label and posted as EventCardCode, then goForward is called
 * on the activity. An empty or rejected code brings up a toast dialog naming it.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity;
import ru.cynevan.android.ui.card.create.wizard.manual.WizardStepListener;
import ru.cynevan.android.ui.card.create.wizard.scaner.BaseScannerActivity;
import ru.cynevan.android.ui.card.create.wizard.scaner.ScanAction;
import ru.cynevan.android.utils.BarCodeUtils;
import su.elreza.android.util.ViewUtils;

public class FirstStepFragmentNew extends BaseStepFragment implements WizardStepListener
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_first_wizard_new, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// A missing club id extra gives 0; loading happens before super.onViewCreated so club is
		// ready once the base setup runs.
		clubId = getActivity().getIntent().getIntExtra(BaseWizardActivity.EXTRA_CLUB_ID, 0);
		club = ClubDao.getById(clubId);
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onBindListeners(View v)
	{
		v.findViewById(R.id.btnReadBarcode).setOnClickListener(this);
		v.findViewById(R.id.btnManualBarcode).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnManualBarcode:
			{
				doManualFillDialog();
				break;
			}

			case R.id.btnReadBarcode:
			{
				// Resolves the concrete scanner activity for BaseScannerActivity; a null class
				// means no scanner is started.
				Class<?> scannerClass = ViewUtils.resolveActivity(getActivity(), BaseScannerActivity.class);
				if (scannerClass != null)
				{
					startActivityForResult(new Intent(getActivity(), scannerClass), REQUEST_SCANNER_CODE);
				}
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (requestCode == REQUEST_SCANNER_CODE)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				if (intent != null)
				{
					// valueOf turns the EXTRA_TYPE string into GOT_CODE or MANUAL_FILL, and throws
					// for a null or unknown name.
					ScanAction action = ScanAction.valueOf(intent.getStringExtra(BaseScannerActivity.EXTRA_TYPE));
					switch (action)
					{
						case GOT_CODE:
						{
							String code = intent.getStringExtra(BaseScannerActivity.EXTRA_CODE);

							// A 13-digit scan is cut down to its middle 11 digits for UPC-A clubs
							if (code.length() == 13 && "UPC-A".equals(club.getString("barcodetype")))
							{
								// E.g. "1234567890128" is cut to "23456789012".
								code = code.substring(1, 12);
							}

							if (getActivity() != null)
								onManualFill(code);
							break;
						}

						// A scanner result asking for manual entry opens the same dialog as the
						// manual button.
						case MANUAL_FILL:
						{
							doManualFillDialog();
							break;
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onManualFill(String cardCode)
	{
		if (isAdded())
		{
			if (!TextUtils.isEmpty(cardCode))
			{
				// Type "none" skips checking; any other type needs BarCodeUtils.tryEncode to
				// succeed for the code.
				if (club.getString("barcodetype").equals("none"))
				{
					if (getActivity() != null)
					{
						doKeepCardCode(cardCode);
						getBaseActivity().goForward();
					}
				} else if (BarCodeUtils.tryEncode(cardCode, club.getString("barcodetype")))
				{
					if (getActivity() != null)
					{
						doKeepCardCode(cardCode);
						getBaseActivity().goForward();
					}
				} else
				{
					String error = getString(R.string.toast_bar_code_error);

					if (isAdded())
						ToastDialogFragment.show(getActivity(), String.format(error, cardCode));
				}
			} else
			{
				// Reached for a null or empty code, which is formatted into the message just like
				// a rejected one.
				String error = getString(R.string.toast_bar_code_error);

				if (isAdded())
					ToastDialogFragment.show(getActivity(), String.format(error, cardCode));
			}
		}
	}
	
	/**
     * Init data on view
     *
     * @param v
     */
	@Override
	protected void initData(View v)
	{
		// Overrides the base so only the card number label is set; the phone and photo views stay
		// untouched.
		if (isAdded())
		{
			Intent intent = getActivity().getIntent();
			String cardCode = intent.getStringExtra(BaseWizardActivity.EXTRA_CARD_CODE);

			mCardNumberLabel = ViewUtils.findView(v, R.id.labelCardNumber);

			if (!TextUtils.isEmpty(cardCode))
			{
				StringBuilder sb = new StringBuilder(getString(R.string.label_card_number_create)).append(" ").append(cardCode);

				mCardNumberLabel.setText(sb.toString());
				mCardNumberLabel.setVisibility(View.VISIBLE);
			} else
			{
				mCardNumberLabel.setVisibility(View.GONE);
			}
		}
	}
	
	/**
     * Set new card code
     *
     * @param cardCode
     */
	private void doKeepCardCode(String cardCode)
	{
		Intent intent = getActivity().getIntent();
		intent.putExtra(BaseWizardActivity.EXTRA_CARD_CODE, cardCode);
		// The activity intent serves as the wizard's shared store, and initData reads
		// EXTRA_CARD_CODE back from it.
		getActivity().setIntent(intent);

		StringBuilder sb = new StringBuilder(getString(R.string.label_card_number_create)).append(" ").append(cardCode);

		// This sets the label text only. Showing the label is left to updateCardCode, which runs
		// here when this fragment receives the EventCardCode posted below.
		mCardNumberLabel.setText(sb.toString());

		EventBus.getDefault().post(new EventCardCode(cardCode));
	}
	
	/**
     * Show manual fill dialog
     */
	private void doManualFillDialog()
	{
		// Shows the manual-entry dialog through ShowManualFillNewRunnable after a 250 ms delay on
		// the network manager's handler.
		getNetworkManager().getHandler().postDelayed(new ShowManualFillNewRunnable(this), 250L);
	}
	
	/**
	 * Ties the scanner request in onClick to its result in onActivityResult.
	 */
	private static final int REQUEST_SCANNER_CODE 	= 1;
	private static final String LOG_TAG            	= FirstStepFragmentNew.class.getCanonicalName();

	private int clubId;
	
	private Club club;
}
