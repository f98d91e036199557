/*
 * Sets up Realm as the app's storage and brings older database files up to the current schema.
 * init names the database after the logged-in user's name, so each name gets its own file. It then
 * makes that the default configuration, which Realm.getDefaultInstance uses elsewhere, and
 * compacts the file. Migration handles version 1 with explicit steps and wipes data from version
 * 0. For every stored class it then uses reflection to match the stored fields to the declared
 * fields of the same-named Java class in this package.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import android.content.Context;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Login;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RealmHelper {

    public void init() {
        Context context = SurveyTrackerApplication.getInstance().getApplicationContext();
        // Requires a logged-in user, because the name is read below; a null login or null name
        // makes init throw a NullPointerException.
        Login login = SurveyTrackerApplication.getInstance().getLogin();

        Realm.init(context);

        // Spaces in the user name become underscores in the file name; for example, "field team"
        // gives "field_team".
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name(login.getName().replaceAll(" ", "_"))
                .schemaVersion(5)
                .migration(new Migration())
                .build();

        Realm.setDefaultConfiguration(realmConfig);

        // Runs right after the default configuration is set, before any repository opens an
        // instance of it.
        Realm.compactRealm(realmConfig);
    }

    private class Migration implements RealmMigration {

        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            // Data from version 0 is discarded rather than migrated; its classes are still brought
            // up to date below.
            if(oldVersion < 1) {
                realm.deleteAll();
            }

            RealmSchema schema = realm.getSchema();

            // Only files at exactly version 1 get these explicit steps. Files at versions 2 to 4
            // rely on autoMigrate alone, and a version 0 file, already emptied above, skips them
            // too.
            if(oldVersion == 1) {
                // Adds marketName and makes the listed String columns nullable; columns not listed
                // keep their old nullability.
                schema.get("RealmSubdivision")
                        .addField("marketName", String.class)
                        .setNullable("subdivisionName", true)
                        .setNullable("status", true)
                        .setNullable("statusFlag", true)
                        .setNullable("territoryName", true);
                schema.get("RealmSurvey")
                        .setNullable("tripId", true)
                        .setNullable("status", true)
                        .setNullable("date", true)
                        .setNullable("user", true);
                schema.get("RealmPOI")
                        .setNullable("id", true)
                        .setNullable("name", true)
                        .setNullable("type", true)
                        .setNullable("timeStamp", true);
                schema.get("RealmTrip")
                        .setNullable("id", true)
                        .setNullable("name", true)
                        .setNullable("startTime", true)
                        .setNullable("endTime", true);
                schema.get("RealmNote")
                        .setNullable("id", true)
                        .setNullable("containerId", true)
                        .setNullable("notes", true)
                        .setNullable("timeStamp", true);
                schema.get("RealmPicture")
                        .setNullable("id", true)
                        .setNullable("containerId", true)
                        .setNullable("file", true)
                        .setNullable("uploadedUri", true)
                        .setNullable("timeStamp", true);

                // RealmDouble is created empty here and gets its fields from autoMigrate. It must
                // already exist when autoMigrate adds RealmGeometry's list field, because that
                // lookup uses schema.get by class name.
                if(!schema.contains("RealmDouble")) {
                    schema.create("RealmDouble");
                }
                if(!schema.contains("RealmGeometry")) {
                    schema.create("RealmGeometry");
                }
                // Only the primary key and the indexed sub_id are set here; any other fields of
                // RealmLot come from autoMigrate.
                if(!schema.contains("RealmLot")) {
                    schema.create("RealmLot")
                            .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                            .addField("sub_id", long.class, FieldAttribute.INDEXED);
                }
                if(!schema.contains("RealmLotSurvey")) {
                    schema.create("RealmLotSurvey")
                            .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                            .addField("sub_id", long.class, FieldAttribute.INDEXED);
                }
            }

            // Runs for every old version, after any explicit steps above.
            autoMigrate(schema);
        }

        /**
         * RealmConfiguration equality takes the migration into account. A constant hash, together
         * with type-based equals, lets configurations built by separate init calls compare equal.
         */
        @Override
        public int hashCode() {
            return 37;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Migration;
        }

        /**
         * For each stored class, loads the Java class with the same simple name from this package;
         * for example, RealmLocation resolves to
         * com.belrilin.surveytracker.data.repositories.realm.RealmLocation. It then adds the
         * declared fields the schema lacks and removes the stored fields the class does not
         * declare.
         */
        private void autoMigrate(RealmSchema schema) {
            Set<RealmObjectSchema> allSchemas = schema.getAll();
            for(RealmObjectSchema objectSchema : allSchemas) {
                Class<?> modelClass;

                try {
                    modelClass = Class.forName(getClass().getPackage().getName() + "." + objectSchema.getClassName());

                    // add fields that don't already exist
                    Field[] fields = modelClass.getDeclaredFields();
                    for(Field field : fields) {
                        // Only adds fields; it never changes the type or attributes of a field
                        // that already exists. Synthetic fields are skipped because they hold no
                        // model data.
                        if(!field.isSynthetic() && !objectSchema.hasField(field.getName())) {
                            // add the field
                            if (RealmList.class.isAssignableFrom(field.getType())) {
                                // For RealmList<RealmDouble>, the type argument prints as "class"
                                // followed by the full name. The prefix is stripped and the class
                                // loaded to get "RealmDouble", which must already be in the
                                // schema.
                                String classNameWithStuff = ((ParameterizedType)field.getGenericType()).getActualTypeArguments()[0].toString();
                                String className = classNameWithStuff.startsWith("class ") ? classNameWithStuff.substring(6) : classNameWithStuff;
                                className = Class.forName(className).getSimpleName();
                                objectSchema.addRealmListField(field.getName(), schema.get(className));
                            } else if (RealmObject.class.isAssignableFrom(field.getType())) {
                                // A linked object field resolves its target by simple type name,
                                // so the target class must already exist in the schema.
                                objectSchema.addRealmObjectField(field.getName(), schema.get(field.getType().getSimpleName()));
                            } else {
                                // The Java type decides nullability here: primitive fields become
                                // required columns and boxed or String fields become nullable.
                                objectSchema.addField(field.getName(), field.getType());
                            }
                        }
                    }

                    // remove fields that don't exist
                    Set<String> fieldNames = objectSchema.getFieldNames();
                    // Any stored field whose name is not declared in the Java class is dropped
                    // together with its data.
                    for(String fieldName : fieldNames) {
                        List<String> modelFieldNames = new ArrayList<String>();

                        Field[] modelFields = modelClass.getDeclaredFields();
                        for(Field modelField : modelFields) {
                            modelFieldNames.add(modelField.getName());
                        }

                        // remove extra field
                        if(!modelFieldNames.contains(fieldName)) {
                            objectSchema.removeField(fieldName);
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // If a class cannot be loaded, its fields are left as they are and the loop
                    // moves on. This also happens when a list element class fails at the
                    // Class.forName call above, and then the removal pass for that class is
                    // skipped as well.
                    e.printStackTrace(); // this should never happen unless realm class doesn't follow convention...
                }
            }
        }
    }
}
