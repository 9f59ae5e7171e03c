package com.talvatia.pay.server.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TableTaskModel". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TableTaskModel_ implements EntityInfo<TableTaskModel> {

    public static final TableTaskModel_ __INSTANCE = new TableTaskModel_();

// @generated
    // Leave definitions for entities, properties and relations in place!
    public static final Property<TableTaskModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<TableTaskModel> taskId = new Property<>(__INSTANCE, 1, 2, String.class, "taskId");

    public static final Property<TableTaskModel> ticketType = new Property<>(__INSTANCE, 2, 3, String.class, "ticketType");

    public static final Property<TableTaskModel> state = new Property<>(__INSTANCE, 3, 4, String.class, "state");

    public static final Property<TableTaskModel> targetTableTalvatiaId = new Property<>(__INSTANCE, 4, 5, String.class, "targetTableTalvatiaId");

    public static final Property<TableTaskModel> failReason = new Property<>(__INSTANCE, 5, 6, String.class, "failReason");

    public static final Property<TableTaskModel> bizJson = new Property<>(__INSTANCE, 6, 7, String.class, "bizJson");

    public static final Property<TableTaskModel> sendTm = new Property<>(__INSTANCE, 7, 8, long.class, "sendTm");

    public static final Property<TableTaskModel> crtTm = new Property<>(__INSTANCE, 8, 9, long.class, "crtTm");

    public static final Property<TableTaskModel> updTm = new Property<>(__INSTANCE, 9, 10, long.class, "updTm");

    @SuppressWarnings("unchecked")
    public static final Property<TableTaskModel>[] __ALL_PROPERTIES = new Property[]{
        id,
        taskId,
        ticketType,
        state,
        targetTableTalvatiaId,
        failReason,
        bizJson,
        sendTm,
        crtTm,
        updTm
    };

    public static final Property<TableTaskModel> __ID_PROPERTY = id;

    public static final CursorFactory<TableTaskModel> __CURSOR_FACTORY = new TableTaskModelCursor.Factory();

    static final TableTaskModelIdGetter __ID_GETTER = new TableTaskModelIdGetter();

    static final class TableTaskModelIdGetter implements IdGetter<TableTaskModel> {

        @Override
        public long getId(TableTaskModel object) {
            return object.getId();
        }
    }

    @Override
    public String getDbName() {
        return "TableTaskModel";
    }

    @Override
    public Class<TableTaskModel> getEntityClass() {
        return TableTaskModel.class;
    }

    @Override
    public String getEntityName() {
        return "TableTaskModel";
    }

    @Override
    public Property<TableTaskModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TableTaskModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TableTaskModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TableTaskModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final String __DB_NAME = "TableTaskModel";
    public static final String __ENTITY_NAME = "TableTaskModel";

    public static final Class<TableTaskModel> __ENTITY_CLASS = TableTaskModel.class;
    public static final int __ENTITY_ID = 101;
}
