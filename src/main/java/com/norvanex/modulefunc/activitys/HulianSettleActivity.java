/*
 * Shows a switch and a token label, both loaded from saved state: the "HULIANSERVICE" flag and the
 * token held in HlUtil. Turning the switch off clears the flag and the token at once. Turning it
 * on needs a signed-in user: the user's cookie is posted to the token address, and the flag is
 * saved as true only when the answer carries a "token" field. Every other outcome unchecks the
 * switch with a fail toast.
 */
package com.norvanex.modulefunc.activitys;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.moduledatabase.sp.UserPreference;
import com.example.moduledatabase.utils.UserUtil;
import com.google.gson.JsonObject;
import com.norvanex.modulebase.events.UserMsgBean;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.modulefunc.utils.HlUtil;
import com.norvanex.modulemain.R;

import java.io.IOException;

import api.ApiUrls;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The sync ("HuLian") settings: turning the service on asks the server for the signed-in user's
 * sync token; turning it off forgets the token.
 */
public class HulianSettleActivity extends AppCompatActivity {

    private Switch service;
    private TextView token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        service = new Switch(this);
        service.setText(R.string.hulian_service);
        token = new TextView(this);
        layout.addView(service);
        layout.addView(token);
        setContentView(layout);
        service.setChecked(UserPreference.read("HULIANSERVICE", false));
        showToken();
        // The listener is attached after the saved state is applied, so restoring the switch does
        // not start a request.
        service.setOnCheckedChangeListener(this::onSwitch);
    }

    private void showToken() {
        // An empty token leaves the label blank; otherwise the token is shown through the
        // formatted string.
        token.setText(HlUtil.getToken().isEmpty() ? "" : getString(R.string.hulian_token, HlUtil.getToken()));
    }

    private void onSwitch(CompoundButton button, boolean on) {
        if (!on) {
            UserPreference.save("HULIANSERVICE", false);
            HlUtil.setToken("");
            showToken();
            return;
        }
        UserMsgBean user = UserUtil.getUserInfo();
        if (user == null) {
            ToastUtil.show(R.string.need_login_book);
            // Unchecking the switch fires onSwitch again with false, which saves the flag as false
            // and clears the token.
            button.setChecked(false);
            return;
        }
        Request request = new Request.Builder().url(ApiUrls.getHuLianTokenUrl())
                .post(new FormBody.Builder().add("cookie", user.getCookie()).build()).build();
        // enqueue runs these callbacks off the main thread, so every view change is posted back
        // with runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> failed(button));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is parsed on the callback thread before switching threads; Gson returns
                // null for an empty body, which the check below treats as a failure.
                JsonObject answer = AppAllUseUtil.getInstance().getGson().fromJson(response.body().string(), JsonObject.class);
                response.close();
                runOnUiThread(() -> {
                    if (answer != null && answer.has("token")) {
                        HlUtil.setToken(answer.get("token").getAsString());
                        UserPreference.save("HULIANSERVICE", true);
                        showToken();
                    } else {
                        failed(button);
                    }
                });
            }
        });
    }

    /**
     * The setChecked(false) call re-enters onSwitch with false, so a failed attempt also leaves
     * the flag false and the token empty.
     */
    private void failed(CompoundButton button) {
        ToastUtil.show(R.string.fail);
        button.setChecked(false);
    }
}
