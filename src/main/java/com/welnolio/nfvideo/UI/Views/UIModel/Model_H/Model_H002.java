/*
 * User row that shows a name beside an overlapping avatar strip. createView inflates the layout
 * and looks up both views through getViews. The name can then be set from a UserData object
 * through bindData, from a UserInfo through setData, or directly through setUserName. The avatar
 * strip is public and is not filled here.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_H;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Image.CircleImagesOverlay;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_H002 extends BaseModel {
    private TextView userNameText;
    public CircleImagesOverlay avatarView;

    /**
     * Non-static inner class, so an instance needs an enclosing Model_H002. bindData reads only
     * userName from it.
     */
    public class UserData {
        public String userKey;
        public String userName;
        public String userNote;
    }

    public Model_H002(Context context) {
        super(context);
    }

    public Model_H002(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_H002(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void getViews() {
        userNameText = findViewById(R.id.ymui_user_name);
        avatarView = findViewById(R.id.ymui_user_avatar);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_user_item_with_multi_avatar, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {
    }


    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Any other data type goes to the base class only and leaves the name unchanged.
        if (data instanceof UserData) {
            UserData userData = (UserData) data;
            setUserName(userData.userName);
        }
    }


    public void setData(BaseData data) {
        // A null value or a BaseData that is not a UserInfo leaves the name unchanged.
        if (data != null && data instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) data;
            setUserName(userInfo.nickName);
        }
    }

    public void setUserName(String userName) {
        userNameText.setText(userName);
    }
}
