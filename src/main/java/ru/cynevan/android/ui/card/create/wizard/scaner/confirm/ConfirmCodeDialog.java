package ru.cynevan.android.ui.card.create.wizard.scaner.confirm;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;

import e.a.g;

import ru.cynevan.android.R;

import su.elreza.android.util.ViewUtils;

/**
 * Диалог подтверждения штрих-кода
 */
public class ConfirmCodeDialog extends DialogFragment
        implements View.OnClickListener {

    /**
     * Тэг
     */
    private static final String TAG = ConfirmCodeDialog.class.getCanonicalName();

    /**
     * Название параметра, который содержит код
     */
    public static final String EXTRA_CODE = String.format("%s.extra.code", TAG);

    /**
     * слушатель диалога
     */
    private ConfirmCodeDialogListener listener;

    /**
     * код карты
     */
    private String code;

    /**
     * изображение кода на карте
     */
    private ImageView codeImage;

    /**
     * Конструктор диалога
     * @param code код карты
     * @param listener слушатель
     * @return объект диалога
     */
    public static ConfirmCodeDialog newInstance(final String code, final ConfirmCodeDialogListener listener) {

        // The code goes into arguments and is read back in onCreate. The listener is only a field,
        // so a dialog created any other way has none.
        final ConfirmCodeDialog instance = new ConfirmCodeDialog();
        final Bundle args = new Bundle();
        args.putString(EXTRA_CODE, code);
        instance.setArguments(args);
        instance.setListener(listener);

        return instance;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        final Bundle args = this.getArguments();
        if (args != null) {
            // Without arguments the code stays null and is passed on as null.
            this.code = args.getString(EXTRA_CODE);
        }

        // A dialog restored by the system has no listener field; take the host as listener.
        if (this.listener == null) {
            if (this.getParentFragment() instanceof ConfirmCodeDialogListener) {
                this.listener = (ConfirmCodeDialogListener) this.getParentFragment();
            } else if (this.getActivity() instanceof ConfirmCodeDialogListener) {
                this.listener = (ConfirmCodeDialogListener) this.getActivity();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflated without the container, so the root's layout attributes from XML are not
        // applied.
        return inflater.inflate(R.layout.dialog_confirm_code_dialog, null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        // связываем с нажатием кнопки
        this.bindButtons(view);

        // код на изображении
        this.codeImage = ViewUtils.findView(view, R.id.code);
        g.a(BarcodeFormat.CODE_128, codeImage, code);
    }

    /**
     * Связывание с нажатием кнопок
     */
    public void bindButtons(final View view) {

        view.findViewById(R.id.btnRescan).setOnClickListener(this);
        view.findViewById(R.id.btnManualBarcode).setOnClickListener(this);
        view.findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {

        // Each button notifies the listener before dismissing. The listener may finish the
        // activity, as BaseScannerActivity does for save and manual fill. Clicks from any other
        // view do nothing. Without a listener the dialog only closes.
        if (this.listener == null) {
            this.dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.btnRescan: {
                // обработка нажатия кнопки "пересканировать"
                this.listener.onRescan();
                this.dismiss();
                break;
            }

            case R.id.btnManualBarcode: {
                // обработка нажатия кнопки ручного ввода кода
                this.listener.onManualFill();
                this.dismiss();
                break;
            }

            case R.id.btnSave: {
                // обработка нажатия кнопки "сохранить"
                this.listener.onCodeConfirmed(this.code);
                this.dismiss();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Устанавливает слушатель диалога
     *
     * @param listener слушатель диалога
     */
    public void setListener(final ConfirmCodeDialogListener listener) {
        this.listener = listener;
    }
}
