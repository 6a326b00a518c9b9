/*
 * Dialog that renders server HTML in a single TextView and reports one link when its button is
 * pressed.
 */
package com.galrelor.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.galrelor.config.AppConfig;

/**
 * 显示服务器下发的公告（HTML），确定按钮回调公告中的第一个链接（没有时为 null）
 */
public class Noticedialog extends Dialog {

    public interface NoticeListener {
        void onClick(String url);
    }

    @SuppressWarnings("deprecation")
    public Noticedialog(Context context, int theme, String html, final NoticeListener listener) {
        super(context, theme);
        setContentView(AppConfig.resourceId(context, "ejnoticedialog", "layout"));
        // Parsed once, so the button reads links from the same spans the user sees.
        final Spanned notice = Html.fromHtml(html);
        ((TextView) findViewById(AppConfig.resourceId(context, "result", "id"))).setText(notice);
        findViewById(AppConfig.resourceId(context, "resultbutton", "id")).setOnClickListener(v -> {
            // Only URLSpan entries count. For two anchors with hrefs a then b, the listener
            // receives "a". The dialog is not dismissed here; closing it is left to the listener.
            URLSpan[] links = notice.getSpans(0, notice.length(), URLSpan.class);
            listener.onClick(links.length > 0 ? links[0].getURL() : null);
        });
    }
}
