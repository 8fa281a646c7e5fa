package com.dormerex.mubiaonews.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.constants.MubiaoConstants;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 记者认证：姓名、就职单位，提交审核
 */
public class ReporterApproveActivity extends BaseActivity {

    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_COMPANY = 2;

    @BindView(id = R.id.iv_back_reporter, click = true)
    private ImageView ivBackReporter;
    @BindView(id = R.id.rl_rz_name, click = true)
    private RelativeLayout rlRzName;
    @BindView(id = R.id.tv_rz_name)
    private TextView tvRzName;
    @BindView(id = R.id.rl_company, click = true)
    private RelativeLayout rlCompany;
    @BindView(id = R.id.tv_company)
    private TextView tvCompany;
    @BindView(id = R.id.tv_approve_save, click = true)
    private TextView tvApproveSave;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_reporter_approve);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back_reporter:
                onBackPressed();
                break;
            case R.id.rl_rz_name:
                startActivityForResult(new Intent(this, ShuruNameActivity.class), REQUEST_NAME);
                break;
            case R.id.rl_company:
                startActivityForResult(new Intent(this, ShuruCompanyActivity.class), REQUEST_COMPANY);
                break;
            case R.id.tv_approve_save:
                approveSave();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_NAME) {
            tvRzName.setText(data.getStringExtra("rz_name"));
        } else if (requestCode == REQUEST_COMPANY) {
            tvCompany.setText(data.getStringExtra("company"));
        }
    }

    private void approveSave() {
        HttpParams params = new HttpParams();
        params.put("uid", SharedpfTools.getInstance(this).getUserID());
        params.put("rz_name", tvRzName.getText().toString());
        params.put("company", tvCompany.getText().toString());
        new KJHttp().post(MubiaoConstants.APPROVE_SAVE, params, false, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                Toast.makeText(ReporterApproveActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jb = new JSONObject(t);
                    Toast.makeText(ReporterApproveActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (jb.getInt("status") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
