/*
 * Turns the children of a share bar into buttons for five social platforms through ShareSDK. share
 * walks the bar's children and gives a listener only to those at indexes 0, 2, 4, 6 and 8. Each
 * stores its index as a tag, and a click switches on that tag to build the platform's ShareParams
 * and call share. Children at odd indexes or past index 8 are left untouched. The children at the
 * used indexes must be LinearLayouts, or the cast throws.
 */
package com.example.xiaoyingjia.toolClass;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.xiaoyingjia.R;

import java.util.HashMap;

public class ShareTool {
    public static void share(LinearLayout share_layout_tuser, final Context context){
        for (int i=0;i<share_layout_tuser.getChildCount();i++){
            if (i==0||i==2||i==4||i==6||i==8) {
                // The loop index changes as the loop runs, so the anonymous listener cannot
                // capture it; the index is kept in the view's tag and read back on click.
                final LinearLayout shareType = (LinearLayout) share_layout_tuser.getChildAt(i);
                shareType.setTag(i);
                shareType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds a boxed Integer that the cast unboxes; it always matches
                        // one case, because only those five indexes get a listener.
                        switch ((int) (shareType.getTag())) {
                            case 0://微信好友

                                // WeChat friends get text, a link and the logo image, which is
                                // decoded from resources again on every tap.
                                Wechat.ShareParams weChatSp = new Wechat.ShareParams();
                                weChatSp.setShareType(4);//非常重要：一定要设置分享属性
                                weChatSp.setText("示例商城微信分享");
                                weChatSp.setUrl("www.shop.example");
                                weChatSp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_sign_in_logo));

                                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                                weChat.share(weChatSp);
                                break;
                            case 2://微信分享到朋友圈
                                // Moments get the same text and logo, but no link.
                                WechatMoments.ShareParams weChatMomentsSp = new WechatMoments.ShareParams();
                                weChatMomentsSp.setShareType(Platform.SHARE_IMAGE);//非常重要：一定要设置分享属性
                                weChatMomentsSp.setText("示例商城微信分享");
                                weChatMomentsSp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_sign_in_logo));
                                Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                                weChatMoments.share(weChatMomentsSp);
                                break;
                            case 4://QQ好友
                                // QQ friends get text and the logo, with no share type set.
                                QQ.ShareParams qqsp = new QQ.ShareParams();
                                qqsp.setText("测试分享的文本");
                                qqsp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_sign_in_logo));

                                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                                qq.share(qqsp);
                                break;
                            case 6://QQ空间
                                // QQ Zone takes a title, link, text, image URL and site fields,
                                // all set from fixed strings.
                                QZone.ShareParams qzonSp = new QZone.ShareParams();
                                qzonSp.setTitle("测试分享的标题");
                                qzonSp.setTitleUrl("http://sharesdk.cn");
                                qzonSp.setText("测试分享的文本");
                                qzonSp.setImageUrl("http://www.someserver.com/测试图片网络地址.jpg");
                                qzonSp.setSite("发布分享的网站名称");
                                qzonSp.setSiteUrl("发布分享网站的地址");

                                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                                // All three callbacks are empty, so completion, errors and
                                // cancellation of this share pass without any effect.
                                qzone.setPlatformActionListener(new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(Platform platform, int i) {

                                    }
                                });
                                qzone.share(qzonSp);
                                break;
                            case 8://微博
                                // Weibo gets only text, with no image or link.
                                SinaWeibo.ShareParams weiboSp = new SinaWeibo.ShareParams();
                                weiboSp.setText("测试分享的文本");

                                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                                weibo.share(weiboSp);
                                break;
                        }
                    }
                });
            }
        }
    }
}
