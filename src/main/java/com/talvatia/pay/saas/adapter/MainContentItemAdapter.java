/*
 * Shows card models in grid cells, each a quarter of the given width, and lets the price of
 * editable times cards be changed through the shared numeric keyboard from AppViewManager. On an
 * editable card, a touch while the card is unselected reports (0, data) to PriceTouchListener,
 * while a touch on a selected card opens the keyboard. Confirming writes the new price into the
 * model and reports (position, data). priceKeyboardShowing and keyboardTarget are shared by all
 * holders of this adapter. They are cleared on confirm, on dismissPriceKeyboard, on setModels, and
 * when the edited field detaches.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.model.TMCardModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseRecyclerAdapter;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class MainContentItemAdapter extends BaseRecyclerAdapter {

    public MainContentItemAdapter(Context mContext, int with) {
        super(mContext, with);
    }

    @Override
    protected MyViewHolder newViewHolder(View rootView, int with) {
        // The holder is built with the adapter's mWith, not the with argument.
        return new Holder(rootView, mWith);
    }

    @Override
    public void setModels(List models) {
        // An open keyboard is closed first so it cannot keep editing a field whose row is rebound
        // to another card.
        dismissPriceKeyboard();
        super.setModels(models);
    }

    /**
     * May be null; both call sites check before use.
     */
    PriceTouchListener listener;

    public void setListener(PriceTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViewHolder(MyViewHolder holder, int position, Object item) {
        Holder mHolder = (Holder) holder;
        mHolder.update((TMCardModel) item, position);
    }

    /**
     * True from showKeyBoard until confirm, dismiss or a failed show. While it is true, touches on
     * price fields do nothing.
     */
    private boolean priceKeyboardShowing;
    /**
     * The EditText the keyboard is editing; the detach listener compares against it.
     */
    private EditText keyboardTarget;

    private class Holder extends MyViewHolder {

        View itemRootView;
        TextView lineAmtTv;
        TextView useLmimtTv;
        TextView cardNameTv;
        EditText cardAmtTv;
        TextView supportProductTv;
        TextView canUseTmTv;
        TextView useDateTv;
        TextView tmCardInfoTv;

        public Holder(View itemView, int with) {
            super(itemView, with);
        }

        @Override
        protected void initView() {
            itemRootView = findViewById(R.id.itemRootView);
            lineAmtTv = (TextView) findViewById(R.id.lineAmtTv);
            useLmimtTv = (TextView) findViewById(R.id.useLmimtTv);
            cardNameTv = (TextView) findViewById(R.id.cardNameTv);
            cardAmtTv = (EditText) findViewById(R.id.cardAmtTv);
            // Stops the system soft keyboard from appearing, since input comes from the app's
            // numeric keyboard.
            cardAmtTv.setShowSoftInputOnFocus(false);
            cardAmtTv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Only the field being edited closes the keyboard when it leaves the window,
                    // for example when scrolled off or recycled.
                    if (keyboardTarget == v) {
                        dismissPriceKeyboard();
                    }
                }
            });
            supportProductTv = (TextView) findViewById(R.id.supportProductTv);
            canUseTmTv = (TextView) findViewById(R.id.canUseTmTv);
            useDateTv = (TextView) findViewById(R.id.useDateTv);
            tmCardInfoTv = (TextView) findViewById(R.id.tmCardInfoTv);

            // A width of -1 means use the screen width.
            if (with == -1) {
                with = getRootView().getResources().getDisplayMetrics().widthPixels;
            }

            // Quarter width matches the 4-column grid set up by MainContentRvAdapter. For example,
            // a width of 1080 gives 270 px per card.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(with / 4, RecyclerView.LayoutParams.WRAP_CONTENT);
            getRootView().setLayoutParams(params);
        }

        public void update(TMCardModel data, int position) {
            useDateTv.setText(I18nUtils.getString(R.string.shi_yong_zhou_qi_b) + data.getShowLimitContent());
            cardNameTv.setText(data.getCardName());
            cardAmtTv.setText(StringHelp.formatSymbolMoneyFen(data.getPrice()));
            lineAmtTv.setText(StringHelp.formatSymbolMoneyFen(data.getOldPrice()));
            supportProductTv.setText(I18nUtils.getString(R.string.shi_yong_shang_pin_b) + data.getGoodsName());

            canUseTmTv.setText(I18nUtils.getString(R.string.shi_yong_xian_zhi_b) + data.showLimitDayTxt());
            useLmimtTv.setText(I18nUtils.getString(R.string.you_xiao_qi_b) + data.getCanUseTxt());

            // The selected state is pushed to each view so their state-based drawables follow
            // isSelect.
            lineAmtTv.setSelected(data.isSelect);
            useLmimtTv.setSelected(data.isSelect);
            cardNameTv.setSelected(data.isSelect);
            cardAmtTv.setSelected(data.isSelect);
            supportProductTv.setSelected(data.isSelect);
            canUseTmTv.setSelected(data.isSelect);
            lineAmtTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            itemRootView.setSelected(data.isSelect);

            if (data.isEditPrice() && data.isTimesCard()) {
                // Returning true consumes every touch, so the field never gets focus or a cursor
                // from touch. Only the code below reacts.
                cardAmtTv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!priceKeyboardShowing) {
                                // The first branch reports position 0, not the row's position.
                                // Only a card that is already selected opens the keyboard.
                                if (listener!=null && !data.isSelect){
                                    listener.touch(0,data);
                                }else if (data.isSelect){
                                    showKeyBoard(cardAmtTv, data, position);
                                }
                            }
                        }
                        return true;
                    }
                });

                cardAmtTv.setEnabled(true);
                cardAmtTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_edit_price, 0, 0, 0);
            } else {
                // Holders are reused, so a card that cannot be edited must drop the touch
                // listener, disable the field and remove the edit icon left from a previous bind.
                cardAmtTv.setOnTouchListener(null);
                cardAmtTv.setEnabled(false);
                cardAmtTv.setCompoundDrawables(null, null, null, null);
                cardAmtTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            tmCardInfoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated quick taps open at most one dialog.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    DialogUtils.showTmCardInfoDialog(AppInfoUtils.unwrap(mContext), data);
                }
            });
        }
    }

    public void dismissPriceKeyboard() {
        if (priceKeyboardShowing) {
            // The finally block resets both fields even if dismissNumKeyboard throws.
            try {
                AppViewManager.getInstance().dismissNumKeyboard();
            } finally {
                priceKeyboardShowing = false;
                keyboardTarget = null;
            }
        }
    }

    private synchronized void showKeyBoard(EditText et, TMCardModel data, int position) {
        dismissPriceKeyboard();
        AppViewManager instance = AppViewManager.getInstance();

        // The shared keyboard config is reset before use, so settings left by other screens do not
        // carry over.
        KeyboardConfig keyboardConfig = instance.getNumKeyConfig().reset();

        keyboardConfig.setInputType(KeyboardConfig.TextInputType.AMT)
                .setMinValue("0.01")
                .setMaxValue("99999");
        final long lastPrice = data.getPrice();
        // The field shows the price without the currency symbol while it is being edited.
        et.setText(StringHelp.formatMoneyFen(lastPrice));

        // Both fields are set before showing, so a detach that happens while the keyboard opens
        // still dismisses it.
        priceKeyboardShowing = true;
        keyboardTarget = et;
        try {
            instance.showNumKeyBoard(et, et, new OnKeyboardListener() {
                @Override
                public void onKeyboardConfirm(String text) {
                    priceKeyboardShowing = false;
                    keyboardTarget = null;
                    long newPrice;
                    // An empty confirm keeps the previous price.
                    if (TextUtils.isEmpty(text)) {
                        newPrice = lastPrice;
                    } else {
                        newPrice = AmtHelps.strToAmt(text).longValue();
                    }
                    // Out-of-range input keeps the previous price
                    if (newPrice <= 0 || newPrice > 9999900L) {
                        // 9999900 equals 99999 × 100, the keyboard maximum scaled to the hundredth
                        // units the Fen formatters take. A result of 0, below 0 or above that
                        // reverts to lastPrice.
                        newPrice = lastPrice;
                    }
                    data.setPrice(newPrice);
                    // The symbol format returns once editing ends.
                    et.setText(StringHelp.formatSymbolMoneyFen(data.getPrice()));
                    et.clearFocus();
                    if(listener!=null){
                        // Unlike the selection touch, this report carries the row's real position.
                        listener.touch(position,data);
                    }
                }

            });
        } catch (RuntimeException e) {
            // If showing fails, both fields are reset and the original price is shown again before
            // the exception is rethrown.
            priceKeyboardShowing = false;
            keyboardTarget = null;
            et.setText(StringHelp.formatSymbolMoneyFen(lastPrice));
            throw e;
        }
    }

    @Override
    protected int getRootViewLayoutId(int viewType) {
        return R.layout.item_mer_card;
    }

    interface PriceTouchListener{
        void touch(int position,Object object);
    }

}
