/*
 * Hosts an e.a.f fragment in the scanner container and hands one result back to the caller. The
 * result method puts the ZXing Result text under "my_result" with RESULT_OK, or sets
 * RESULT_CANCELED when the Result is null. It finishes the activity in both cases.
 */
package ru.cynevan.android.ui.club.promocodes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.zxing.Result;

import ru.cynevan.android.R;

public class PromocodeScannerActivity extends AppCompatActivity implements e.a.a_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode_scanner);

        e.a.f fragment = new e.a.f();
        fragment.a(this);

        getSupportFragmentManager().beginTransaction().replace(R.id.scanner, fragment).commit();

        View back = findViewById(R.id.btnBack);
        // The back button finishes without setting a result, so the caller gets RESULT_CANCELED
        // and no data.
        back.setOnClickListener(new ScannerBackListener(this));
    }

    @Override
    public void a(Result result, Bitmap bitmap, float v) {
        if (result != null) {
            Intent intent = new Intent();
            intent.putExtra("my_result", result.getText());
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
