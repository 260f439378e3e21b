/*
 * Builds its screen in code from two intent extras, the masked number and the operator type, and
 * adds two buttons. Both buttons and the back key go through finishWith. finishWith sends a local
 * broadcast with a result code and then finishes, so the caller learns the choice only from that
 * broadcast.
 */
package api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import broadcast.BroadcastManager;

/**
 * The SDK's login screen: shows the masked number and operator; login broadcasts 50104, "other way"
 * 50103 and back 50102 on cc.bitlib.quicklogin.MAIN_ACTION, then the screen closes.
 */
public class LoginActivity2 extends Activity implements View.OnClickListener {
    /**
     * Kept as a field so onClick can tell the two buttons apart by identity.
     */
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView mobile = new TextView(this);
        mobile.setText(getIntent().getStringExtra("mobile"));
        TextView operator = new TextView(this);
        operator.setText(getIntent().getStringExtra("operatorType"));
        loginButton = new Button(this);
        loginButton.setText("一键登录");
        loginButton.setOnClickListener(this);
        Button otherButton = new Button(this);
        otherButton.setText("其他方式登录");
        otherButton.setOnClickListener(this);
        layout.addView(mobile);
        layout.addView(operator);
        layout.addView(loginButton);
        layout.addView(otherButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View view) {
        // Only these two buttons use this listener, so any click that is not on loginButton counts
        // as the other-way button.
        finishWith(view == loginButton ? 50104 : 50103);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key always broadcasts before the screen closes.
        finishWith(50102);
    }

    private void finishWith(int code) {
        Intent intent = new Intent("cc.bitlib.quicklogin.MAIN_ACTION");
        intent.putExtra("code", code);
        BroadcastManager.getInstance(this).send(intent);
        finish();
    }
}
