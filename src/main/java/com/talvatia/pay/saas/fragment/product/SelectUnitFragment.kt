/*
 * A dialog that lets the user pick one unit from the unit list held by DataManager, optionally
 * limited to weight units, and passes the choice to OnComfirmListener. onViewCreated reads the
 * arguments, builds list with the preselected unit first, and draws adapterList as checkable
 * chips. Text typed in the search field goes through a delayed message on handler to
 * queryProductType, which refilters adapterList from list and redraws the chips. selectUnitEngId
 * is the shared selection state that chip rendering, refreshChecked and submit all read.
 */
package com.talvatia.pay.saas.fragment.product

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatDialogFragment
import com.talvatia.pay.dialog.utils.KeyboardUtils
import com.talvatia.pay.dialog.utils.ViewHelps
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.constants.ProductConst
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.databinding.FragmentSelectUnitBinding
import com.talvatia.pay.saas.databinding.IncludeSearchProductLayoutBinding
import com.talvatia.pay.saas.listener.OnTextChangeListener
import com.talvatia.pay.saas.model.UnitModel
import com.talvatia.pay.saas.utils.ChipViewUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.translate.I18nUtils

class SelectUnitFragment: AppCompatDialogFragment(), View.OnClickListener {

    companion object{
        const val INTENT_SELECT_UNIT = "intent_select_unit"
        const val INTENT_IS_WEIGHT = "intent_WEIGHT_PRODUCT"
        @JvmOverloads
        fun newInstance(selectUnit: UnitModel?, isWeightProduct: Boolean = false): SelectUnitFragment {
            val bundle = Bundle()
            bundle.putSerializable(INTENT_SELECT_UNIT, selectUnit)
            bundle.putBoolean(INTENT_IS_WEIGHT, isWeightProduct)
            return SelectUnitFragment().apply {
                arguments = bundle
            }
        }
    }


    lateinit var binding:FragmentSelectUnitBinding

    lateinit var searchBinding:IncludeSearchProductLayoutBinding
    private val list = mutableListOf<UnitModel>()

    private val adapterList = mutableListOf<UnitModel>()

    /**
     * Holds the unitEngId of the chosen unit and is cleared to empty when the user unchecks it;
     * matching is by unitEngId, so units sharing one unitEngId would show as checked together.
     */
    private var selectUnitEngId = ""

    private val SEARCH_TYPE=1


    private var mSelectUnitModel: UnitModel? = null

    var isWeightProduct:Boolean? = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog?.window
        binding = FragmentSelectUnitBinding.inflate(inflater)
        searchBinding = binding.inclueSearch
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView?.setBackgroundColor(Color.TRANSPARENT)
            // The dialog takes 60% of ViewHelps.widthPs and 80% of ViewHelps.heightPs, so 1920 by
            // 1080 gives a 1152 by 864 window.
            setLayout((ViewHelps.widthPs * 0.6).toInt(), (ViewHelps.heightPs * 0.8).toInt())
            setGravity(Gravity.CENTER)
        }
        // The field stays disabled until the delayed block at the end of onViewCreated enables it,
        // which keeps it from taking focus while the dialog opens.
        searchBinding.searchEt.isEnabled = false
        searchBinding.searchEt.clearFocus()
        return binding.root
    }

    /**
     * Empty text restores the full list; otherwise units whose unitEngId or unitName contains the
     * text, ignoring case, are kept in list order, with the preselected unit (matched by id) moved
     * to the front.
     */
    fun queryProductType(txt: String){
        if (TextUtils.isEmpty(txt)) {
            adapterList.clear()
            adapterList.addAll(list)
        } else {
            adapterList.clear()
            val list= mutableListOf<UnitModel>()
            this.list.forEach {
                if(it.unitEngId.contains(txt,true) ||it.unitName.contains(txt,true)){
                    if (mSelectUnitModel?.id == it.id) {
                        list.add(0, it)
                    } else {
                        list.add(it)
                    }
                }
            }

            adapterList.addAll(list)
        }

        renderUnits()
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * queryProductType runs there after the message is dispatched normally.
     */
    private val handler=object : Handler(){
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            if (msg.what==SEARCH_TYPE){
                val txt=msg.obj as String
                queryProductType(txt)
            }

        }
    }

    private fun renderUnits() {
        ChipViewUtils.fillChips(binding.unitFlex, adapterList.size) { i ->
            val model = adapterList[i]
            ChipViewUtils.createChip(requireContext(), model.unitName).apply {
                isChecked = TextUtils.equals(selectUnitEngId, model.unitEngId)
                tag = model
                setOnClickListener {
                    // A CheckBox flips its checked state before the click listener runs, so
                    // isChecked is already the new state here, and unchecking leaves no unit
                    // selected.
                    selectUnitEngId = if (isChecked) model.unitEngId else ""
                    refreshChecked()
                }
            }
        }
        binding.noDataIv.setVisibility(if (adapterList.isEmpty()) View.VISIBLE else View.GONE)
    }

    private fun refreshChecked() {
        // Updates the existing chips in place instead of rebuilding them; children that are not
        // CheckBoxes or carry no UnitModel tag are skipped.
        for (i in 0 until binding.unitFlex.childCount) {
            val child = binding.unitFlex.getChildAt(i)
            if (child is CheckBox) {
                (child.tag as? UnitModel)?.let {
                    child.isChecked = TextUtils.equals(selectUnitEngId, it.unitEngId)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSelectUnitModel = arguments?.getSerializable(INTENT_SELECT_UNIT) as UnitModel?
        isWeightProduct = arguments?.getBoolean(INTENT_IS_WEIGHT,false)
        selectUnitEngId = mSelectUnitModel?.unitEngId ?: ""
        list.clear()
        DataManager.getInstance().unitList?.let {
            if (it.isNotEmpty()){
                it.forEach { model->
                    val mode = when(isWeightProduct){
                        true -> ProductConst.StockUnit.weightUnitMap.keys.contains(model.unitEngId)
                        else -> true
                    }
                    if (mode){
                        if (mSelectUnitModel?.id == model.id) {
                            list.add(0, model)
                        } else {
                            list.add(model)
                        }
                    }
                }
            }
        }
        adapterList.clear()
        adapterList.addAll(list)
        binding.noDataIv.setNoDataTv(I18nUtils.getString(R.string.no_data))
        renderUnits()

        searchBinding.searchEt.addTextChangedListener(object : OnTextChangeListener() {
            override fun onTextChange(text: String) {
                var text = text
                if (TextUtils.isEmpty(text)) {
                    searchBinding.searchDeleteIv.visibility = View.INVISIBLE
                    text=""
                } else {
                    searchBinding.searchDeleteIv.visibility = View.VISIBLE
                }
                // Each change cancels the pending search and posts a new one 800 ms later, so
                // typing "k" then "g" quickly runs a single query for "kg".
                handler.removeMessages(SEARCH_TYPE)
                val msg=handler.obtainMessage()
                msg.what=SEARCH_TYPE
                msg.obj=text
                handler.sendMessageDelayed(msg,800)

            }
        })
        searchBinding.searchEt.inputType=InputType.TYPE_CLASS_TEXT
        searchBinding.searchEt.hint=I18nUtils.getString(R.string.qing_shu_ru_dan_wei_zhong_gying_wen_ming_cheng)

        binding.cancelBtn.setOnClickListener(this)
        binding.closeIv.setOnClickListener(this)
        binding.submitBtn.setOnClickListener(this)
        searchBinding.searchDeleteIv.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            searchBinding.searchEt.setText("")
        }
        // After 500 ms the field loses focus, the keyboard is hidden and the field is enabled, so
        // typing becomes possible only after this point.
        searchBinding.searchEt.postDelayed({
            searchBinding.searchEt.clearFocus()
            KeyboardUtils.hideInput(searchBinding.searchEt, activity);
            searchBinding.searchEt.setEnabled(true)
            ActivityManager.getInstance().dismissDialog()
        },500)
    }

    var listener:OnComfirmListener? = null

    override fun onClick(v: View?) {
        when(v?.getId()){
            binding.cancelBtn.getId(),binding.closeIv.getId()->{
                dismiss()
            }
            binding.submitBtn.getId()->{
                submit()
            }
        }
    }

    private fun submit() {
        // The lookup uses the full list, not adapterList, so a selected unit is still returned
        // when the current filter hides it; with nothing selected the listener receives null.
        listener?.callback(list.firstOrNull { TextUtils.equals(it.unitEngId, selectUnitEngId) })
        dismiss()
    }

    interface OnComfirmListener{
        fun callback(unitModel: UnitModel?)
    }

    override fun onDestroyView() {
        // Dropping the pending search stops queryProductType from touching binding after the view
        // is gone.
        handler.removeMessages(SEARCH_TYPE)
        super.onDestroyView()
    }

    override fun dismiss() {
        // The keyboard is hidden before the dialog closes on every path, including cancel, close
        // and submit.
        KeyboardUtils.hideInput(searchBinding.searchEt, activity)
        super.dismiss()
    }

}
