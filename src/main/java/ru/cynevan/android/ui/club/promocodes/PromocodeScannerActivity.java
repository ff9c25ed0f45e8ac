package ru.cynevan.android.ui.club.promocodes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.u;
import android.view.View;

import com.google.zxing.n;

import ru.cynevan.android.R;

/**
 * Hosts the scanner fragment, hands back the first result to the caller, then closes.
 */
public class PromocodeScannerActivity extends u implements e.a.a_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode_scanner);

        e.a.f fragment = new e.a.f();
        fragment.a(this);

        getSupportFragmentManager().a().b(R.id.scanner, fragment).a();

        View back = findViewById(R.id.btnBack);
        back.setOnClickListener(new ScannerBackListener(this));
    }

    @Override
    public void a(n result, Bitmap bitmap, float v) {
        // A null result reports RESULT_CANCELED. Either way the activity finishes after a single
        // callback.
        if (result != null) {
            Intent intent = new Intent();
            // PromocodesActivity reads this as the string extra my_result.
            intent.putExtra("my_result", result.a());
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
