/*
 * Collects a person's name. Back leaves without setting a result here. The confirm text returns
 * the trimmed input under the key "rz_name" with RESULT_OK and finishes. The two views declared
 * with click = true send their taps to widgetClick.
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
 * 输入个人姓名
 */
public class ShuruNameActivity extends BaseActivity {

    @BindView(id = R.id.iv_back_name , click = true)
    private ImageView ivBackName;
    @BindView(id = R.id.et_shuru_name )
    private EditText etShuruName ;
    @BindView(id = R.id.tv_shuru_name , click = true)
    private TextView tvShuruName ;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_shuru_name);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_back_name:
                onBackPressed();
                break;
            case R.id.tv_shuru_name:
                Intent intent  = new Intent();
                // An empty or all-space field still comes back as an empty string with RESULT_OK.
                intent.putExtra("rz_name",etShuruName.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
