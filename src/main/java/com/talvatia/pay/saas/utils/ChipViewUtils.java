/*
 * Builds styled CheckBox chips for a FlexboxLayout and fills a container in batches. fillChips
 * clears the container and adds the first 25 chips at once. appendBatch then posts itself to the
 * container for each further 25 until totalCount is reached. A counter stored in the container's
 * tag marks the current fill: each fillChips call increases it, and pending posts from an older
 * fill see a different value and stop.
 */
package com.talvatia.pay.saas.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.google.android.flexbox.FlexboxLayout;

public class ChipViewUtils {

    private static final int FIRST_BATCH_SIZE = 25;
    private static final int NEXT_BATCH_SIZE = 25;

    /**
     * Supplies the view for each index from 0 to totalCount - 1; returning null skips that index.
     */
    public interface ChipCreator {
        View createChip(int position);
    }

    /**
     * Loaded from the first context that creates a chip and reused for every later chip.
     */
    private  static ColorStateList chipTextColors;

    /**
     * 创建Chip
     * @param ctx 上下文
     * @param text 显示文本
     * @return 创建好的CheckBox
     */
    public  static CheckBox createChip(Context ctx, CharSequence text) {
        CheckBox chip = new CheckBox(ctx);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.rightMargin = AppInfoUtils.dipToPx(10);
        params.topMargin = AppInfoUtils.dipToPx(5);
        params.bottomMargin = AppInfoUtils.dipToPx(5);

        chip.setLayoutParams(params);

        // Resource id 0 removes the check-mark drawable, leaving the text and the background
        // drawable.
        chip.setButtonDrawable(0);
        chip.setPadding(AppInfoUtils.dipToPx(20), AppInfoUtils.dipToPx(12), AppInfoUtils.dipToPx(20), AppInfoUtils.dipToPx(12));
        chip.setTextSize(SSAppConfig.getProductConfig().getProductTextSize());
        chip.setTypeface(SSAppConfig.getProductConfig().isProductTextBold()? Typeface.DEFAULT_BOLD: Typeface.DEFAULT);

        chip.setGravity(Gravity.CENTER);
        chip.setMaxLines(1);

        if (chipTextColors == null) {
            chipTextColors = ctx.getResources().getColorStateList(R.color.new_product_spec_item_color);
        }
        chip.setTextColor(chipTextColors);

        chip.setBackgroundResource(R.drawable.new2_check_style_bg);
        chip.setText(text);
        return chip;
    }

    /**
     * 分批次填充标签
     * @param container
     * @param totalCount
     * @param creator
     */
    public static void fillChips(FlexboxLayout container, int totalCount, ChipCreator creator) {
        if (container == null || creator == null) {
            return;
        }
        Object tagObj = container.getTag();
        // Starts at 1 when the tag is unset or not an Integer; a third fill on the same container
        // uses token 3.
        final int token = (tagObj instanceof Integer ? (Integer) tagObj : 0) + 1;
        container.setTag(token);
        container.removeAllViews();
        appendBatch(container, totalCount, 0, FIRST_BATCH_SIZE, token, creator);
    }

    private static void appendBatch(final FlexboxLayout container,
                                    final int totalCount,
                                    final int startIndex,
                                    final int batchSize,
                                    final int token,
                                    final ChipCreator creator) {
        // With totalCount 60, indices 0-24 are added now, 25-49 on the next post and 50-59 on the
        // post after that, which then stops. A zero or negative count adds nothing.
        final int endIndex = Math.min(totalCount, startIndex + batchSize);
        for (int i = startIndex; i < endIndex; i++) {
            View chip = creator.createChip(i);
            if (chip != null) {
                container.addView(chip);
            }
        }
        if (endIndex >= totalCount) {
            return;
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                Object current = container.getTag();
                // Stops when a newer fillChips call has replaced the token or the container is no
                // longer attached to a window, so a stale batch does not add chips to a reused
                // container.
                if (!(current instanceof Integer) || ((Integer) current) != token || !container.isAttachedToWindow()) {
                    return;
                }
                appendBatch(container, totalCount, endIndex, NEXT_BATCH_SIZE, token, creator);
            }
        });
    }

    private ChipViewUtils() {
    }
}
