/*
 * Turns JPush broadcasts into system notifications. onReceive branches on the intent action.
 * Custom messages and proxied notification JSON become a PMBPushMessage, whose extras choose a
 * target screen in routeMessage. Content without extras falls back to a notification that opens
 * MainActivity, and the other actions post a notification naming the unhandled action. Every
 * branch that notifies relies on notificationManager, which onReceive fetches at the start of each
 * call.
 */
package com.quanelio.kullo.ishangdai.jpushreceiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.d;

import com.google.gson.Gson;
import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.bean.PMBContentBean;
import com.quanelio.kullo.ishangdai.bean.PMBMsgType;
import com.quanelio.kullo.ishangdai.bean.PMBNotifyBean;
import com.quanelio.kullo.ishangdai.bean.PMBPushMessage;
import com.quanelio.kullo.ishangdai.ui.MainActivity;
import com.quanelio.kullo.ishangdai.ui.NotifyProjectDetailsActivityNoViewPager;
import com.quanelio.kullo.ishangdai.ui.NotifyRightChangeActivity;
import com.quanelio.kullo.ishangdai.ui.NotifyWebViewActivity;
import com.quanelio.kullo.ishangdai.util.AppUtils;

/**
 * JPush 消息处理器类
 */
public class JPushReceiver extends BroadcastReceiver
{
    /**
     * Fetched again at the top of every onReceive, before any helper that calls notify.
     */
    private NotificationManager notificationManager;
    /**
     * Parses the proxied message JSON and also turns notification extras back into a JSON string
     * for PMBPushMessage.
     */
    private Gson gson = AppUtils.createGson("yyyy/MM/dd HH:mm:ss");

    /**
     * onReceive reads these by position: 0 registration, 1 custom message, 2 notification
     * received, 3 notification opened, 4 proxied notification. Reordering the array changes which
     * branch handles each action.
     */
    private String[] actionNames = {"cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.intent.MESSAGE_RECEIVED",
            "cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.intent.NOTIFICATION_OPENED",
            "cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY"};

    // 自定义消息的 extras 键
    private String[] extraKeys = {d.v, d.t, d.w, d.u, d.z, d.q};

    private String[] allExtraKeys = {d.o, d.s, d.w, d.u, d.B, d.C, d.x, d.q};

    // 通知 id
    private int notificationId = 0;

    /**
     * Each path overwrites this slot before it is used. The helpers take a parameter of the same
     * name, which hides this field inside them.
     */
    private PMBPushMessage pushMessage;

    /**
     * Only attaches the tap action: it pushes targetIntent onto the stack and sets the resulting
     * PendingIntent as the content intent, leaving notify to the caller. The request code is
     * always 0 and FLAG_UPDATE_CURRENT is set, so a later notification with an equal intent
     * replaces the extras held by the earlier one's PendingIntent.
     */
    private void showNotification(TaskStackBuilder stackBuilder, Intent targetIntent, NotificationCompat.Builder builder)
    {
        // 构成一个 stack
        stackBuilder.addNextIntent(targetIntent);

        // 获取 pending intent 并且 attach 到 notification 中
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
    }

    /**
     * When extras are present, they are serialized back to JSON for PMBPushMessage so that
     * routeMessage can choose a screen from them. Without extras there is no target, so
     * showMessage opens MainActivity. The fourth argument is "0" in both cases.
     */
    private void handleContent(Context context, PMBContentBean pmbContentBean)
    {
        if (pmbContentBean.getN_extras() != null)
        {
            pushMessage = new PMBPushMessage(pmbContentBean.getN_title(), pmbContentBean.getN_content(),
                    gson.toJson(pmbContentBean.getN_extras()), "0");
            routeMessage(context, pushMessage);
        }
        else
        {
            pushMessage = new PMBPushMessage(pmbContentBean.getN_title(), pmbContentBean.getN_content(), "", "0");
            showMessage(context, pushMessage);
        }
    }

    /**
     * Posts a notification that opens MainActivity. The id is always 1, so each plain or
     * unknown-type notification replaces the previous one of that kind.
     */
    private void showMessage(Context context, PMBPushMessage pushMessage)
    {
        // 构造一个导航 task 发往 MainActivity
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // 通知构造器
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(pushMessage.getTitle(context))
                .setContentText(pushMessage.getMessage())
                .setAutoCancel(true);

        showNotification(stackBuilder, new Intent(context, MainActivity.class), builder);

        // 发出通知
        notificationManager.notify(1, builder.build());
    }

    /**
     * For a NOTIFICATION_OPENED broadcast, the text reads
     * 错误类型：cn.jpush.android.intent.NOTIFICATION_OPENED; an unmatched action passes 其他 instead.
     */
    private void showUnknownType(Context context, String messageType)
    {
        pushMessage = new PMBPushMessage("推送类型未定义", "错误类型：" + messageType, "", "0");
        showMessage(context, pushMessage);
    }

    /**
     * Type "0" opens project details with pid, "1" opens NotifyRightChangeActivity with rid, and
     * "2" opens NotifyWebViewActivity at the url with an empty title. A null message, null extras,
     * an empty id or url, or any other type returns before notify, so nothing is posted. Routed
     * notifications use notificationId, which stays 0, so each one replaces the last.
     */
    private void routeMessage(Context context, PMBPushMessage pushMessage)
    {
        if (pushMessage != null)
        {
            PMBMsgType msgType = pushMessage.getExtrasObj();
            if (msgType != null)
            {
                AppUtils.log("demo", "msgType---> " + msgType);

                // 构造一个导航 task 发往 NotifyProjectDetailsActivityNoViewPager, NotifyRightChangeActivity, NotifyWebViewActivity 等 Activity.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

                // 通知构造器
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(pushMessage.getTitle(context))
                        .setContentText(pushMessage.getMessage())
                        .setAutoCancel(true);

                String type = msgType.getMsgType();
                // 0-项目详情 1-转让 2-网页
                if (type.equals("0"))
                {
                    if (msgType.getPid().isEmpty()) return;
                    Intent intent = new Intent(context, NotifyProjectDetailsActivityNoViewPager.class);
                    AppUtils.logDemo("msgType.getPid()----> " + msgType.getPid());
                    intent.putExtra("pid", msgType.getPid());
                    showNotification(stackBuilder, intent, builder);
                }
                else if (type.equals("1"))
                {
                    if (msgType.getRid().isEmpty()) return;
                    Intent intent = new Intent(context, NotifyRightChangeActivity.class);
                    intent.putExtra("rid", msgType.getRid());
                    showNotification(stackBuilder, intent, builder);
                }
                else if (type.equals("2"))
                {
                    if (msgType.getUrl().isEmpty()) return;
                    Intent intent = new Intent(context, NotifyWebViewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("startURL", msgType.getUrl());
                    showNotification(stackBuilder, intent, builder);
                }
                else
                {
                    return;
                }

                // 发出通知
                notificationManager.notify(notificationId, builder.build());
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        // Must come before the action checks, because every notifying branch below calls notify on
        // it.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle bundle = intent.getExtras();

        // 注册，得到 Registration ID, 不做处理
        if (intent.getAction().equals(actionNames[0]))
        {
        }
        // 处理推送过来的消息
        else if (intent.getAction().equals(actionNames[1]))
        {
            // The first five entries of extraKeys supply the constructor arguments in order; a
            // missing key gives null for that argument, since Bundle.getString returns null.
            pushMessage = new PMBPushMessage(bundle.getString(extraKeys[0]), bundle.getString(extraKeys[1]),
                    bundle.getString(extraKeys[2]), bundle.getString(extraKeys[3]),
                    bundle.getString(extraKeys[4]));

            routeMessage(context, pushMessage);
        }
        // 显示通知
        else if (intent.getAction().equals(actionNames[2]))
        {
            // Received and opened notification broadcasts get no further handling; each posts an
            // unknown-type notification naming its action.
            showUnknownType(context, actionNames[2]);
        }
        // 消息被打开
        else if (intent.getAction().equals(actionNames[3]))
        {
            showUnknownType(context, actionNames[3]);
        }
        else if (intent.getAction().equals(actionNames[4]))
        {
            // The raw message JSON is parsed into PMBNotifyBean, and its m_content is handled.
            PMBNotifyBean pmbNotifyBean = gson.fromJson(bundle.getString("message"),
                    new PushBeanTypeToken(JPushReceiver.this).getType());
            // Gson returns null for null input, and in that case the broadcast is ignored.
            if (pmbNotifyBean != null)
            {
                handleContent(context, pmbNotifyBean.getM_content());
            }
        }
        else
        {
            showUnknownType(context, "其他");
        }
    }

}
