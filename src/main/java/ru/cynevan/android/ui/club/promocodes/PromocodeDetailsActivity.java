/*
 * Screen for activating one promocode. It loads the promocode by the id in its Intent, shows its
 * text, and when the activate button is pressed it sends the code chosen on the list screen to the
 * API. ActivateListener drives the result: it shows the progress overlay on start, then calls
 * showSuccess or showAlert on the UI thread, and each of those hides the overlay first. Success
 * replaces the activate button with a finish panel stamped with the current date and time. An
 * alert is a non-cancellable dialog whose callback is FinishRunnable.
 */
package ru.cynevan.android.ui.club.promocodes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.PromocodeDao;
import ru.cynevan.android.db.model.Promocode;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;

public class PromocodeDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Promocode promocode;

    private String code;

    /**
     * Day.month.year and 24-hour time. SimpleDateFormat uses the default locale and time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private TextView actionText;
    private TextView congratsText;
    private TextView commentText;
    private TextView dateText;
    private TextView timeText;
    private View finishContainer;
    private Button activateButton;
    private Button closeButton;

    private ProgressOverlay loadingDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode_details);

        // This is -1 when the extra is missing.
        int promocodeId = getIntent().getIntExtra("promocode_id", -1);
        // The scanned code that matched this promocode on the list screen; it is the value sent on
        // activation.
        code = getIntent().getStringExtra("selected_code");

        promocode = PromocodeDao.getById(promocodeId);

        initViews();
    }

    private void initViews() {
        actionText = (TextView) findViewById(R.id.actionText);
        actionText.setText(promocode.getString("text"));

        activateButton = (Button) findViewById(R.id.activate);
        activateButton.setOnClickListener(this);

        closeButton = (Button) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        congratsText = (TextView) findViewById(R.id.congrats);

        finishContainer = findViewById(R.id.finishContainer);

        commentText = (TextView) findViewById(R.id.comment);

        dateText = (TextView) findViewById(R.id.date);

        timeText = (TextView) findViewById(R.id.time);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationOnClickListener(new NavigationBackListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activate:
                // Each press sends a new request with a new ActivateListener.
                ApiClient.getInstance().acceptPromocode(promocode, code, new ActivateListener(this));
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    final void showSuccess() {
        hideProgress();
        // One Date supplies both the date and the time shown, so they describe the same moment.
        Date date = new Date();
        dateText.setText(dateFormat.format(date));
        timeText.setText(timeFormat.format(date));
        finishContainer.setVisibility(View.VISIBLE);
        activateButton.setVisibility(View.GONE);
        closeButton.setText(getString(R.string.close));
        congratsText.setVisibility(View.GONE);
        commentText.setText(getString(R.string.promo_successfully_activated));
    }

    public void showProgress() {
        // A new overlay is created only when there is none or the old one is no longer showing, so
        // repeated starts do not stack overlays.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new ProgressOverlay(this);
            loadingDialog.showWithScreenshot();
        }
    }

    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.hide();
            // Cleared so that the next showProgress creates a fresh overlay.
            loadingDialog = null;
        }
    }

    final void showAlert(String message) {
        hideProgress();
        OkDialogFragment dialog = OkDialogFragment.newInstance(message);
        // Not cancellable, so the back key and touches outside do not dismiss the dialog.
        dialog.setCancelable(false);
        dialog.setCallback(new FinishRunnable(this));
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved, at the cost of the dialog not being restored.
        getSupportFragmentManager().beginTransaction().add(dialog, "alert").commitAllowingStateLoss();
    }
}
