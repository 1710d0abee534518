/*
 * Shows a fixed help page of question-and-answer entries. onCreate inflates the help layout, fills
 * an in-memory list with three title/body entries and gives that list to the help adapter behind
 * the list view. onClick opens an external web page when the view with id button1 is pressed. The
 * list and adapter are public fields, so other code can reach the same entries the adapter shows.
 */
package com.jalvatro.financal.help.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.help.adapter.HelpApdater;
import com.jalvatro.financal.help.bean.HelpBean;

import java.util.ArrayList;
import java.util.List;

public class HelpInfoActivity2 extends BaseActivity {

    private ListView mListView;

    public List<HelpBean> mList = new ArrayList<HelpBean>();
    public HelpApdater mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpinfo_activity);
        // This lookup works only after setContentView above, because the list view belongs to that
        // layout.
        mListView = (ListView) this.findViewById(R.id.listView1);

        //设置数据源
        mList.add(new HelpBean("使用步骤", "【注册登录】输入本人常用手机号码，获取验证码，填写验证码并设置密码。\n\r" +
                "【推荐人】输入推荐人注册时手机号码，购买理财产品后，推荐人即升级，每日额外获得分红4元。推荐给他人，此人注册时，应填写您注册时手机号码，此人购买理财产品后，您即可升级1级，每日额外获得分红4元。您的推荐人即“我的农场主”，您可查看该用户当日分红金额，并可以互转余额。您推荐的人（注册时推荐人填写您手机号码的用户）即“我的农夫”，您可查看该用户当日分红金额，并可以互转余额。\n\r" +
                "【理财产品】主产品“幸福树”，金额200元，每天可得分红5元。产品可升级，通过推荐他人完成升级，每升1级，每日分红多得4元。“幸福树”达到1级后，即可随时回购交易，撤回本金。本金收回后不再享有该产品任何收益。", false));
        mList.add(new HelpBean("如何邀请朋友一起参与理财？", "注册成功后，在个人中心的“我要推荐”，直接转发给朋友即可。\n\r推荐好友注册并购买理财产品幸福树，推荐一人，理财树升一级，每天多得4元分红，级别无上限。被推荐人卖出理财产品幸福树，则降一级，分红减少4元。理财树级别达到一级，可自由卖出该理财产品。", false));
        mList.add(new HelpBean("忘记登录密码怎么办？", "在登录页面选择“忘记密码”，通过绑定的手机号找回密码。", false));
        //设置adapter
        mAdapter = new HelpApdater(this, mList);
        mListView.setAdapter(mAdapter);
    }


    public void onClick(View v) {
        // Clicks on any view other than button1 are ignored.
        if (v.getId() == R.id.button1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://www.anyingbao.example");
            intent.setData(content_url);
            startActivity(intent);
        }
    }
}
