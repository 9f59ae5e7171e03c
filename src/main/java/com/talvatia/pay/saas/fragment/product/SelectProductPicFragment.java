/*
 * Dialog that searches online product images by name and returns the URL of the tapped image.
 * Companion.newInstance packs the current picture and the product name into the arguments.
 * onCreateView builds a search row and a four-column grid, then immediately searches with the
 * given name. Each search asks for page 1 with 30 results, and a response with data replaces the
 * grid's list. Tapping an image passes its URL to the listener and closes the dialog.
 */
package com.talvatia.pay.saas.fragment.product;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.params.PageParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按商品名称搜索网络商品图片，点击图片选用
 */
public class SelectProductPicFragment extends AppCompatDialogFragment {
    private static final String KEY_PIC = "pic";
    private static final String KEY_NAME = "name";
    /**
     * Every search asks for page 1 with this many results.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Single shared instance through which callers reach newInstance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * @param pic         当前图片，可为空
         * @param productName 搜索用的商品名称
         */
        public SelectProductPicFragment newInstance(String pic, String productName) {
            // Arguments survive fragment recreation, which is why the values go into a Bundle
            // rather than into fields.
            SelectProductPicFragment fragment = new SelectProductPicFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PIC, pic);
            bundle.putString(KEY_NAME, productName);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Called with the tapped image's URL, just before the dialog is dismissed.
     */
    public interface OnComfirmListener {
        void callback(@NonNull String url);
    }

    private OnComfirmListener listener;
    /**
     * Backing list for the grid; each search refills it in place, so the adapter keeps reading
     * this same list.
     */
    private final List<String> picList = new ArrayList<>();
    private BaseAdapter adapter;

    public void setListener(OnComfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootLayout = new LinearLayout(inflater.getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        LinearLayout searchLayout = new LinearLayout(inflater.getContext());
        EditText nameEt = new EditText(inflater.getContext());
        // The field starts with the product name so the user can refine the search text.
        nameEt.setText(requireArguments().getString(KEY_NAME));
        Button searchBtn = new Button(inflater.getContext());
        searchBtn.setText(I18nUtils.getString(R.string.cha_xun));
        // The text is trimmed, and an empty string is still sent as the search.
        searchBtn.setOnClickListener(v -> searchPics(nameEt.getText().toString().trim()));
        // Zero width with weight 1 lets the text field take whatever space the button leaves.
        searchLayout.addView(nameEt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        searchLayout.addView(searchBtn);
        rootLayout.addView(searchLayout);

        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(4);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return picList.size();
            }

            @Override
            public String getItem(int position) {
                return picList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled ImageView is reused when one is given; every cell gets a fixed height
                // of 200 pixels.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideHelp.requestManager().load(getItem(position)).into(imageView);
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Without a listener, a tap only closes the dialog.
            if (listener != null) {
                listener.callback(picList.get(position));
            }
            dismiss();
        });
        rootLayout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The first search uses the name from the arguments, which at this point matches the field
        // text.
        searchPics(requireArguments().getString(KEY_NAME));
        return rootLayout;
    }

    private void searchPics(String productName) {
        PageParams pageParams = new PageParams();
        pageParams.pageIndex = 1;
        pageParams.pageSize = PAGE_SIZE;
        DataManager.getInstance().loadNetPics(pageParams, productName, new OnDataListener<List<String>>() {
            @Override
            public void callBack(HttpStatus<List<String>> status) {
                // A null list counts as failure: its message is toasted and the current images
                // stay. An empty list clears the grid.
                if (status.obj == null) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                picList.clear();
                picList.addAll(status.obj);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
