package com.fenvaro.lib.photos.stickershop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import com.fenvaro.lib.photos.download.bean.ItemBean;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import download.DownloadDao;
import download.DownloadDatabaseHolder;

/**
 * The shop screens' common list: the rows of one download table, each with its state. A tap on a
 * downloaded row returns it to the panel; a tap on another row downloads it, and the list shows it
 * as downloaded once the worker has recorded it.
 */
public abstract class DownloadListActivity<T extends ItemBean> extends AppCompatActivity {
    private final List<T> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /** The rows this shop lists. */
    protected abstract LiveData<List<T>> rows(DownloadDao dao);

    /** The result handed back for a downloaded row at the position. */
    protected abstract Intent result(T row, int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        setContentView(list);
        rows(DownloadDatabaseHolder.getInstance(this).getDao()).observe(this, items -> {
            rows.clear();
            adapter.clear();
            if (items != null) {
                for (T row : items) {
                    rows.add(row);
                    adapter.add(row.getFileName() + (isDownloaded(row) ? "" : "  \u2193"));
                }
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            T row = rows.get(position);
            if (isDownloaded(row)) {
                setResult(RESULT_OK, result(row, position));
                finish();
            } else {
                DownLoadSingleFileWork.enqueue(this, row);
            }
        });
    }

    protected static boolean isDownloaded(ItemBean row) {
        String path = row.getLocalPath();
        return row.getDownloadState() == 2 && !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
