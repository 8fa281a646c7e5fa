/*
 * Collects a company name on its own screen. The back icon leaves without setting a result here.
 * The confirm text returns the trimmed input to the calling activity under the key "company" with
 * RESULT_OK, then closes. BindView with click = true routes both taps to widgetClick.
 */
package com.dormerex.mubiaonews.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * 输入公司名称
 */
public class ShuruCompanyActivity extends BaseActivity {

    @BindView(id = R.id.iv_back_company, click = true)
    private ImageView ivBackCompany;
    @BindView(id = R.id.et_shuru_company)
    private EditText etShuruCompany;
    @BindView(id = R.id.tv_shuru_company, click = true)
    private TextView tvShuruCompany;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_shuru_company);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_back_company:
                onBackPressed();
                break;
            case R.id.tv_shuru_company:
                Intent intent = new Intent();
                // trim drops leading and trailing spaces, and an empty field still returns
                // RESULT_OK with an empty string.
                intent.putExtra("company",etShuruCompany.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

}
