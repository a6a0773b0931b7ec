/*
 * Test screen: each click flips a ShapeTextView's selected state, initData immediately starts a
 * plain-text share intent, and a fixed page is loaded into web_liner through AgentWeb. initView
 * shows the loading indicator and the WebChromeClient ends it when page progress reaches 100.
 */
package com.belmenex.narrate.test;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.resource.design.ShapeTextView;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

public class TestActivity extends MvpBaseActivity {

    private ShapeTextView shape_text;
    private LinearLayout web_liner;
    /**
     * Page address passed to go() at the end of initData.
     */
    private String html = "https://mbd.baidu.com/newspage/data/landingsuper?context=%7B%22nid%22%3A%22news_9487384449650056181%22%7D&n_type=0&p_from=1";

    @Override
    protected int initLayout() {
        return R.layout.activity_test;
    }

    @Override
    protected void initData() {
        shape_text = findViewById(R.id.shape_text);

        // Each click sets selected to the opposite of its current value, so it alternates true and
        // false.
        shape_text.setOnClickListener(v -> {

            if(shape_text.isSelected()){
                shape_text.setSelected(false);
            }else {
                shape_text.setSelected(true);
            }
        });

        web_liner = findViewById(R.id.web_liner);

        // Fires every time initData runs, before the web view is set up.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "文字分享");
        intent.setType("text/plain");
        startActivity(intent);

        AgentWeb.with(this)//设置关联的Activity
                .setAgentWebParent(web_liner, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);

                        // Intermediate progress values are ignored; endLoading runs only once
                        // progress reaches 100.
                        if(newProgress == 100){
                            endLoading();
                        }
                    }
                })
                .createAgentWeb()
                .ready()
                .go(html);
    }

    @Override
    protected void initView() {
        showLoading();
    }

    @Override
    protected BasePresenter getPresenter() {
        // This screen works without a presenter.
        return null;
    }
}
