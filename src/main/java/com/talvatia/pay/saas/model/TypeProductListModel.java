package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TypeProductListModel extends BaseModel {
    public double totalCount;
    public long totalAmt;
    public List<OrderProductModel> list = new ArrayList<>();
    private boolean printDelete;
    public long sort;
    public long typeId;
    private boolean recordParentType;
    private ProductTypeModel typeModel;
    private ProductTypeModel listTypeModel;

    public boolean isPrintDelete() {
        return printDelete;
    }

    public TypeProductListModel(boolean recordParentType, long typeId, ProductTypeModel typeModel, ProductTypeModel listTypeModel, List<OrderProductModel> list) {
        this.recordParentType = recordParentType;
        this.typeId = typeId;
        this.typeModel = typeModel;
        this.listTypeModel = listTypeModel;
        this.list = list;
    }

    /**
     * The section a line goes to: its parent type when parents are recorded, else its own type.
     * Lines of no type go to the ungrouped section 999998.
     */
    public static long getTypeId(boolean recordParentType, ProductTypeModel typeModel, ProductTypeModel listTypeModel) {
        ProductTypeModel model = recordParentType ? typeModel : listTypeModel;
        if (model == null) {
            model = typeModel != null ? typeModel : listTypeModel;
        }
        return model == null ? 999998L : model.getTypeId();
    }

    /**
     * The section's name; a placeholder section reads its text in the given language.
     */
    public String getTypeName(Locale locale) {
        ProductTypeModel model = recordParentType || listTypeModel == null ? typeModel : listTypeModel;
        if (model == null) {
            return "";
        }
        if (model.strResId != 0) {
            return locale == null ? I18nUtils.getString(model.strResId) : I18nUtils.getString(model.strResId, locale);
        }
        return model.getTypeName();
    }

    /**
     * Drops the lines that merging has brought to a count of 0.
     */
    public void removeSomeProductList() {
        Iterator<OrderProductModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getGoodsNumber() == 0) {
                iterator.remove();
            }
        }
    }
}
