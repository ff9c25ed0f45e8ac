/*
 * Frameless dialog with camera, gallery and cancel buttons that reports the picked AvatarSource to
 * the listener set through newInstance. Clicks are wired once the view exists, and every button
 * closes the dialog.
 */
package ru.cynevan.android.ui.base.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import ru.cynevan.android.R;

public class AvatarSourceDialogFragment extends DialogFragment implements OnClickListener{
	
	@SuppressWarnings("unused")
	private static final String CLASS_NAME = AvatarSourceDialogFragment.class.getCanonicalName();
	
	private AvatarSourceListener listener;
	
	/**
	 * The listener is kept in a field, which a dialog recreated by the system lacks.
	 */
	public static AvatarSourceDialogFragment newInstance(final AvatarSourceListener listener) {
		final AvatarSourceDialogFragment dialog = new AvatarSourceDialogFragment();		
		dialog.setListener(listener);
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Theme 0 picks the default theme for the frameless style.
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_select_target_avatar_dialog, null);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		this.setupClickListeners(view);
	}

	/**
	 * Public, so it can wire any container holding the three button ids; each button routes back
	 * to onClick.
	 */
	public void setupClickListeners(final View container) {
		container.findViewById(R.id.btnCamera).setOnClickListener(this);
		container.findViewById(R.id.btnGallery).setOnClickListener(this);
		container.findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A dialog restored by the system has no listener; it then only closes.
		if (this.listener == null) {
			this.dismiss();
			return;
		}
		// Gallery and camera first report their source and then dismiss; cancel only dismisses.
		switch (v.getId()) {
		case R.id.btnGallery:
			this.listener.onSourceSelected(AvatarSource.GALLERY);
			this.dismiss();
		case R.id.btnCancel:
			this.dismiss();
			break;
		case R.id.btnCamera:
			this.listener.onSourceSelected(AvatarSource.CAMERA);
			this.dismiss();
			break;
		}
	}
	
	/**
	 * Replaces the listener; null makes every click just close the dialog.
	 */
	public void setListener(AvatarSourceListener listener) {
		this.listener = listener;
	}
}
