/*
 * Subclassing TypeToken lets getType report PMBNotifyBean as the target type, which JPushReceiver
 * hands to gson.fromJson.
 */
package com.quanelio.kullo.ishangdai.jpushreceiver;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.PMBNotifyBean;

/**
 * PMBNotifyBean 的类型解析器.
 */
class PushBeanTypeToken extends TypeToken<PMBNotifyBean>
{
    final JPushReceiver receiver;

    PushBeanTypeToken(JPushReceiver receiver)
    {
        this.receiver = receiver;
    }

}
