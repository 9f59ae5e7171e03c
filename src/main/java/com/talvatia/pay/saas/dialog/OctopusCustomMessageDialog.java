/*
 * Lets the operator pick one of three custom message modes, kept as an integer in OctopusPayWork.
 * The radio group starts from the stored value, each change updates checked, and only the confirm
 * button writes it back.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.RadioGroup;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.thirdPay.work.OctopusPayWork;

public class OctopusCustomMessageDialog extends BaseDialogFragment {

    private int checked=0;

    @Override
    protected int contentViewId() {
        return R.layout.dialog_octopus_custom_message;
    }

    @Override
    protected void initView() {

        final RadioGroup mode = (RadioGroup) findViewById(R.id.customMessageModeGroup);
        // Stored values 1 and 6 select their radio buttons; any other value selects the disabled
        // option and resets checked to 0.
        int resId = OctopusPayWork.getCustomMessageResId();

        if(resId==1){
            checked=1;
            mode.check(R.id.customMessageImageRb);

        }else if(resId==6){
            checked=6;
            mode.check(R.id.customMessageVideoRb);
        }else{
            checked=0;
            mode.check(R.id.customMessageDisabledRb);
        }

        mode.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.customMessageImageRb) {
                checked=1;
            } else if (checkedId == R.id.customMessageVideoRb) {
                checked=6;
            } else {
                checked=0;
            }

        });

        // Without pressing confirm, this class never writes the selection back to OctopusPayWork.
        findViewById(R.id.confirmBtn).setOnClickListener(view -> {
            OctopusPayWork.setCustomMessageResId(checked);
            dismiss();
        });
    }
}
