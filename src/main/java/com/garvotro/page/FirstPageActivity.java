/*
 * Shows a one-time consent screen on first launch, then hands off to another activity that is
 * loaded by class name. A "user_privacy" preference decides which path runs. With no stored "open"
 * value, the layout shows the notice with two tappable titles and two buttons. Declining ends the
 * process. Accepting stores the flag and starts the next activity. Once the flag is set, later
 * launches skip the screen and forward at once.
 */
package com.garvotro.page;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FirstPageActivity extends Activity {

    private FrameLayout btn_no;
    private FrameLayout btn_yes;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // An empty or missing "open" value means the user has never accepted, so the notice is
        // shown.
        SharedPreferences sp = getSharedPreferences("user_privacy", MODE_PRIVATE);
        if (sp.getString("open", "").equals("")) {
            setContentView(R.layout.firstpageactivity);
            btn_no = findViewById(R.id.btn_no);
            btn_yes = findViewById(R.id.btn_yes);
            text = findViewById(R.id.text);
            // Declining stores nothing, so the same prompt appears again on the next launch.
            btn_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    System.exit(0);
                }
            });

            btn_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // commit() writes synchronously, so the flag is saved before the activity
                    // finishes and the next launch takes the else branch.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("open", "1");
                    editor.commit();
                    try {
                        // The target is resolved at runtime; if the class is absent the exception
                        // is swallowed and the activity still finishes with nothing started.
                        Class<?> cls = Class.forName("com.jalvatro.unitycontrol.MyUMShareActivity");
                        startActivity(new Intent(FirstPageActivity.this, cls));
                    } catch (ClassNotFoundException e) {

                    }
                    finish();
                }
            });

            SpannableString spannable = new SpannableString("感谢您使用本软件！我们根据最新的监管要求更新了《用户服务协议》和《隐私政策》（点击查看全部），特向您说明如下：\n" +
                    "1、为保证服务所需，我们会申请系统权限收集您的收集设备信息用于安全风控和用户反馈，并申请存储权限用于下载题库、模拟教学音频、教学视频、用户反馈图片缓存相关文件；\n" +
                    "2、基于您的明确授权，我们可能会获取您的地理位置定位信息用于获取您所在地区的最新题库， 您有权拒绝或取消授权；\n" +
                    "3、当您需要将学习情况与模拟成绩上传至您学习的驾校时，经您同意，我们将获取您的学习档案号（号码同身份证号）以便关联您在驾校预留的信息。但此项登录为非必须并可以随时注销，不登录依然可以免费使用全部的功能。\n" +
                    "4、您可以在我们的产品中获取查询并管理您授权的方式。按照法律法规要求，我们将尽力保护您的信息隐私安全；未经您同意，我们不会与第三方共享或提供您的信息；\n" +
                    "5、第三方软件获取权限说明：\n" +
                    "友盟+SDK：友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息）以提供统计分析服务，并通过地理位置校准报表数据准确性，提供基础反作弊服务。\n\n");
            // Offsets 23 to 31 cover 《用户服务协议》 including its brackets: the lead-in sentence before
            // it is 23 characters, and the title is 8.
            spannable.setSpan(new MyClickText(new DealClick() {
                        @Override
                        public void click() {
                            Uri uri = Uri.parse("https://service.example/0-service/");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }),
                    23, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Offsets 32 to 38 cover 《隐私政策》, skipping the 和 at index 31. Its URL comes from the
            // manifest meta-data key "url", and a lookup failure is only logged.
            spannable.setSpan(new MyClickText(new DealClick() {
                        @Override
                        public void click() {
                            try {
                                Uri uri = Uri.parse(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("url"));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }),
                    32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
            text.setText(spannable);
            //开始响应点击事件
            text.setMovementMethod(LinkMovementMethod.getInstance());
            //去除点击后的背景
            text.setHighlightColor(Color.TRANSPARENT);
        } else {
            // The user has already accepted, so no layout is inflated and this activity only
            // forwards.
            try {
                Class<?> cls = Class.forName("com.jalvatro.unitycontrol.MyUMShareActivity");
                startActivity(new Intent(this, cls));
            } catch (ClassNotFoundException e) {

            }
            finish();
        }
    }

    /**
     * Draws linked text in a fixed blue without an underline and passes taps to the supplied
     * DealClick.
     */
    class MyClickText extends ClickableSpan {

        private DealClick dealClick;

        public MyClickText(DealClick dealClick) {
            this.dealClick = dealClick;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the default link styling first, and the two lines below then
            // override its colour and underline.
            super.updateDrawState(ds);
            //#2876cb为蓝色
            ds.setColor(Color.parseColor("#2876cb"));
            ds.setUnderlineText(false);  //去掉下划线
        }

        @Override
        public void onClick(View widget) {
            this.dealClick.click();
        }
    }

    /**
     * Callback through which each span supplies its own tap action.
     */
    interface DealClick {
        void click();
    }

}
