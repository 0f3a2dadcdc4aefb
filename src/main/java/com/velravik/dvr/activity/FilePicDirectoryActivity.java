/*
 * Lists local picture directories through LocalFileAdapter, loaded by a DirectoryLoadTask started
 * in onCreate. Tapping an item opens FilePicFileListActivity with the item as its "sn" extra under
 * request code 2567, and when that returns with result 2817 the list is loaded again. A long press
 * offers two actions through a DirectoryItemClickListener, and showClearConfirmDialog builds a
 * confirmation whose positive button passes the item to a ClearConfirmListener.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.LocalFileAdapter;

public class FilePicDirectoryActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * 返回
     */
    private Button backButton;
    /**
     * 标题
     */
    private TextView titleView;
    ListView fileList;

    /**
     * Package-visible and read by both item listeners, so it must be set before items can be
     * tapped.
     */
    LocalFileAdapter adapter;

    /**
     * 弹出确认对话框
     */
    static void showClearConfirmDialog(FilePicDirectoryActivity activity, String item) {
        // Static and given the activity; the message names the item, and the negative button has
        // no listener, so it only closes the dialog.
        String message = String.format(activity.getString(2131361992), item);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle(2131361800);
        builder.setMessage(message);
        builder.setPositiveButton(2131361797, new ClearConfirmListener(activity, item));
        builder.setNegativeButton(2131361798, null);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with this result code reloads the list; every other return leaves
        // it as is.
        if (requestCode == 2567 && resultCode == 2817) {
            new DirectoryLoadTask(this, context).startTask();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903049);

        titleView = findViewById(R.id.text_title);
        backButton = findViewById(R.id.btn_back);
        fileList = findViewById(R.id.gridPics);

        // 绑定事件
        backButton.setOnClickListener(this);
        fileList.setOnItemClickListener(this);
        fileList.setOnItemLongClickListener(this);

        backButton.setVisibility(View.VISIBLE);
        titleView.setText(2131361984);

        // 异步加载目录列表
        new DirectoryLoadTask(this, context).startTask();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 调用二级目录
        String item = (String) adapter.getItem(position);

        // The adapter's string at the tapped position is passed on as the "sn" extra.
        Intent intent = new Intent(context, FilePicFileListActivity.class);
        intent.putExtra("sn", item);
        startActivityForResult(intent, 2567);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final String item = (String) adapter.getItem(position);

        String[] actions = { getString(2131361989), getString(2131361990) };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(actions, new DirectoryItemClickListener(this, item));
        builder.show();
        // Returns true to consume the long press, so a normal item click does not also fire.
        return true;
    }
}
