/*
 * Lets a user request a password reset by email or write to support. A sendPassword click checks
 * the email field and, if it is non-empty, calls ApiClient.restorePassword with a
 * ForgetPasswordListener. That listener drives the progress overlay through showProgress and
 * hideProgress and reports the result. An empty field shows a validation toast instead. The
 * contact button opens a chooser for a mailto intent, and the toolbar navigation icon finishes the
 * activity.
 */
package ru.cynevan.android.ui.register.forgetpassword;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

public class ForgetPasswordActivity extends ActionBarActivity implements View.OnClickListener {

    private EditText emailField;

    /**
     * One listener is created with the activity and reused for every reset request made from this
     * screen.
     */
    private ApiCallback<JSONObject> resetListener = new ForgetPasswordListener(this);

    private ProgressOverlay progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
        findViewById(R.id.sendPassword).setOnClickListener(this);
        findViewById(R.id.btnConnectWithUs).setOnClickListener(this);
        emailField = (EditText) findViewById(R.id.fldEmail);
        ((Toolbar)findViewById(R.id.action_bar)).setNavigationOnClickListener(new NavigateBackListener(this));
	}

    public void showProgress(int titleId) {
        showProgress(getResources().getString(titleId));
    }

    public void showProgress(String text) { 
        // Any overlay already shown is hidden before the field is replaced, so repeated calls do
        // not leave an earlier overlay on screen.
        hideProgress();
        if (this != null) {
            progressDialog = new ProgressOverlay(this);
            progressDialog.showWithScreenshot();    	
        }
    }

    public void hideProgress() {
        // The field is null until the first showProgress call.
        if (progressDialog != null) {
            progressDialog.hide();    	
        }
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    		case R.id.sendPassword:
                String email=emailField.getText().toString();
                // TextUtils.isEmpty rejects only a zero-length string, so an address made of
                // spaces is still sent to the server.
                if (!TextUtils.isEmpty(email))
                    ApiClient.getInstance().restorePassword(email, resetListener);
                else
                    ToastDialogFragment.show(this, R.string.toast_validation_forgot_password);
                break;

            case R.id.btnConnectWithUs:
                // ACTION_SENDTO with a mailto URI is answered by email apps, and the chooser lets
                // the user pick one.
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
                intent.setType("text/plain");
                intent.setData(Uri.parse("mailto:support@club.example"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent,getString(R.string.btn_connect_with_us_title)));
                break;

            default:
    			break;
    	}
    }
}
