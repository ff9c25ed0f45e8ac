/*
 * Shows one billboard message full screen: its body text and its slide image, loaded over the
 * network. onCreate reads the message once from BillboardMessageDao, using the id passed by the
 * list screen. initViews then fills the views from that message, so the message must be loaded
 * before initViews runs.
 */
package ru.cynevan.android.ui.main.billboard;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.BillboardMessageDao;
import ru.cynevan.android.db.model.BillboardMessage;
import su.elreza.android.image.RequestManager;

public class BillbordActivity extends android.support.v7.app.ActionBarActivity {

    private BillboardMessage message;
    private NetworkImageView background;
    private TextView promoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billbord);

        // The "id_mess" extra arrives as a long and is converted to text and parsed, so 15L
        // becomes 15. A missing extra, or a value outside int range, throws an exception.
        int messageId = Integer.parseInt(getIntent().getExtras().get("id_mess").toString());
        message = BillboardMessageDao.getById(messageId);

        initViews();
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        Toolbar actionBar = (Toolbar) findViewById(R.id.action_bar);
        actionBar.setNavigationOnClickListener(new BillboardBackListener(this));

        promoText = (TextView) findViewById(R.id.promoText);
        promoText.setText(message.getString("body"));

        background = (NetworkImageView) findViewById(R.id.background);
        background.setImageUrl(message.getString("slides"),RequestManager.getInstance().getImageLoader());
    }
}
