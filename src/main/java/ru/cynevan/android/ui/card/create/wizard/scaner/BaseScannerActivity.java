package ru.cynevan.android.ui.card.create.wizard.scaner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.google.zxing.Result;

import e.a.f;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.card.create.wizard.scaner.confirm.ConfirmCodeDialog;
import ru.cynevan.android.ui.card.create.wizard.scaner.confirm.ConfirmCodeDialogListener;

/**
 * Базовый класс, отображающий активность сканера
 *
 *
 */
public class BaseScannerActivity extends FragmentActivity
        implements e.a.a_2, ConfirmCodeDialogListener {

    /**
     * Тэг
     */
    private static final String TAG = BaseScannerActivity.class.getCanonicalName();

    /**
     * Название параметра, который содержит тип действия
     */
    public static final String EXTRA_TYPE = String.format("%s.extra.type", TAG);

    /**
     * Название параметра, который содержит отсканированный код
     */
    public static final String EXTRA_CODE = String.format("%s.extra.code", TAG);

    /**
     * Фрагмент сканера
     */
    private f scannerFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        setContentView(R.layout.activity_code_scanner);

        // Not added to the back stack, so Back does not reveal an empty scanner container.
        this.replaceFragment(R.id.flScanner, f.class, null, false);

        // для кнопки "назад"
        findViewById(R.id.btnBack).setOnClickListener(new CloseClickListener(BaseScannerActivity.this));
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Looks up the fragment that onCreate placed in flScanner and passes this activity to it;
        // the lookup result is used unchecked.
        this.scannerFragment = (f) getSupportFragmentManager().findFragmentById(R.id.flScanner);
        this.scannerFragment.a(this);
    }

    /**
     * Every scan adds another dialog tagged "confirm". The text appears both in a toast and in the
     * dialog.
     */
    @Override
    public void a(final Result result, final Bitmap barcode, final float scaleFactor) {
        
        // код считан: показываем его и просим подтверждения
        Toast.makeText(this, result.getText(), Toast.LENGTH_LONG).show();

        final ConfirmCodeDialog dialog = ConfirmCodeDialog.newInstance(result.getText(), this);

        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "confirm");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCodeConfirmed(final String code) {
        
        // The result type is the ScanAction name. EXTRA_CODE is present only for GOT_CODE.
        final Intent intent = this.buildResultIntent(ScanAction.GOT_CODE.name());
        intent.putExtra(EXTRA_CODE, code);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onRescan() {
        

        this.scannerFragment.e();
    }

    @Override
    public void onManualFill() {
        
        // Returns RESULT_OK with type MANUAL_FILL and no EXTRA_CODE.
        this.setResult(Activity.RESULT_OK, this.buildResultIntent(ScanAction.MANUAL_FILL.name()));
        this.finish();
    }

    /**
     * Заменяет фрагмент и отображет его
     *
     * @param container   идентификатор ресурса, куда надо вставить новый фрагмент
     * @param fragment    класс фрагмента
     * @param addToBs     добавлять ли в back stack
     * @param args        надстройки
     */
    public void replaceFragment(final int container, final Class<? extends Fragment> fragment, final Bundle args, final boolean addToBs) {
        final FragmentManager manager = this.getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();

        // With the back stack, the old fragment stays under the new one. Without it, any fragment
        // already in the container is handed to transaction.remove first.
        if (addToBs) {
            transaction.addToBackStack(null);
        } else {
            final Fragment oldFragment = manager.findFragmentById(container);

            if (oldFragment != null) {
                transaction.remove(oldFragment);
            }
        }

        // Fragment.instantiate creates the fragment by class name, so the class needs a public
        // no-argument constructor.
        final Fragment newFragment = Fragment.instantiate(this, fragment.getName(), args);
        transaction.add(container, newFragment);

        transaction.commit();
    }

    /**
     * Строит интенет результата
     *
     * @return интент результата
     */
    private Intent buildResultIntent(final String type) {
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_TYPE, type);

        return intent;
    }
}
