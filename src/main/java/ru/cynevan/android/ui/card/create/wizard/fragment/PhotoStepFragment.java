/*
 * Wizard step that takes a card photo with CameraActivity and shares its file path with the other
 * steps. When external storage is mounted, doTakeAPhoto picks a timestamped jpg path in the
 * network manager's cache directory, keeps it in mCameraOutput and starts the camera with that
 * path. The path is kept in saved instance state, so it survives recreation. On a good result the
 * path goes into the activity intent, EventCardPhoto is posted, and the photo is loaded here as
 * well. initData reloads it from the extra.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import de.greenrobot.event.EventBus;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity;
import ru.cynevan.android.ui.card.create.wizard.camera.CameraActivity;
import ru.cynevan.android.ui.card.create.wizard.camera.CameraExtras;
import su.elreza.android.util.ViewUtils;

public class PhotoStepFragment extends BaseStepFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Restores the pending output path, so a camera result that arrives after recreation can
		// still find its file.
		if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_OUTPUT) != null)
		{
			mCameraOutput = new File(savedInstanceState.getString(STATE_CAMERA_OUTPUT));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		if (mCameraOutput != null)
		{
			outState.putString(STATE_CAMERA_OUTPUT, mCameraOutput.getAbsolutePath());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_photo_wizard, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Loads any stored photo as soon as the view exists; the base onResume calls this override
		// again on every resume.
		initData(view);
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onBindListeners(View v)
	{
		v.findViewById(R.id.btnTakePhoto).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnTakePhoto:
			{
				doTakeAPhoto();
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other result code, such as a cancel, leaves the intent and image unchanged.
		if (resultCode == Activity.RESULT_OK)
		{
			// Only a result whose file was actually written is taken. mCameraOutput is kept in
			// instance state; if it is null the result is dropped.
			if (requestCode == REQUEST_TAKE_A_PHOTO && mCameraOutput != null && mCameraOutput.exists())
			{
				Intent intent = getActivity().getIntent();
				intent.putExtra(BaseWizardActivity.EXTRA_CARD_PHOTO, mCameraOutput.getAbsolutePath());
				getActivity().setIntent(intent);
				
				// Posted so registered steps redraw the photo; the direct loadPhoto call updates
				// this fragment's own image.
				EventBus.getDefault().post(new EventCardPhoto(mCameraOutput.getAbsolutePath()));
				loadPhoto(mCameraOutput.getAbsolutePath());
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
		if (isAdded())
		{
			Intent intent = getActivity().getIntent();
			String cardPhoto = intent.getStringExtra(BaseWizardActivity.EXTRA_CARD_PHOTO);
			
			// Only the card image is filled here, and the text labels are left alone.
			mCardImage = ViewUtils.findView(v, R.id.clubCard);
			
			if (!TextUtils.isEmpty(cardPhoto))
			{
				loadPhoto(cardPhoto);
			}
		}
	}
	
	/**
	 * Start camera activity
	 */
	private void doTakeAPhoto()
	{
		if (isAdded())
		{
			final String storageState = Environment.getExternalStorageState();
			
			// Nothing happens when external storage is not mounted.
			if (Environment.MEDIA_MOUNTED.equals(storageState))
			{
				Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
				
				// The file is named after the current time in milliseconds, e.g. 1234 gives
				// "1234.jpg" in the cache directory.
				mCameraOutput = new File(getNetworkManager().getConfig().cacheDir.getAbsolutePath(), String.format("%d.jpg", System.currentTimeMillis()));
				
				cameraIntent.putExtra(CameraExtras.OUTPUT_FILE_EXTRA, mCameraOutput.getAbsolutePath());
				startActivityForResult(cameraIntent, REQUEST_TAKE_A_PHOTO);
			}
		}
	}
	
	/**
	 * Compared against requestCode in onActivityResult to match the camera result.
	 */
	public static final int REQUEST_TAKE_A_PHOTO = 1;
	
	/**
	 * Bundle key under which the absolute output path is saved and restored.
	 */
	private static final String STATE_CAMERA_OUTPUT = "state_camera_output";
	
	private File mCameraOutput;
}
