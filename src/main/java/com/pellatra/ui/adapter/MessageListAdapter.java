/*
 * Fills message list rows through a DataSetUtil callback passed to the AbstractListAdapter base.
 * The callback looks up the icon, time, content and user name views in each row, fills them from
 * the Message, and sets a click that toasts the user name.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.Message;
import com.pellatra.ui.view.DataSetUtil;

import java.util.List;

public class MessageListAdapter extends AbstractListAdapter<Message> {

    public MessageListAdapter(List<Message> mList, final Context mContext, int id) {
        super(mContext, mList, id, new DataSetUtil<Message>() {
            @Override
            public void setData(View view, final Message message, String tomid) {
                ImageView icon = (ImageView) view.findViewById(R.id.message_user_icon);
                TextView time = (TextView) view.findViewById(R.id.message_user_time);
                TextView content = (TextView) view.findViewById(R.id.message_user_content);
                TextView userName = (TextView) view.findViewById(R.id.message_user_name);

                // The icon string is parsed into a URI and handed straight to the image view,
                // rather than going through PicassoUtil as in the other adapters.
                icon.setImageURI(Uri.parse(message.icon));
                time.setText(message.time);
                content.setText(message.content);
                userName.setText(message.userName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, message.userName, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public View callback(Context context, View view, final Message message, ViewGroup component) {
        return view;
    }
}
