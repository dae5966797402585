package com.obvitro.cuisinemaroc;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The app's tables in the Firebase Realtime Database and the reads that the screens make of them;
 * each read answers through its callback once the database's data arrives.
 */
public class FireBaseHelper {

    /** A column of a table: the child key that holds it under each object. */
    interface Column {
        String text();
    }

    /**
     * What the tables share: an object is read from its node by its Table columns, each set through
     * setbyName, and its Key from the node's key.
     */
    abstract static class Model<T extends Model<T>> {
        public String Key;
        private final DatabaseReference ref;
        private final Column[] table;
        /**
         * Replaced on each read rather than cleared, so a list already handed to a callback never
         * changes under it.
         */
        private List<T> list = new ArrayList<>();

        Model(DatabaseReference ref, Column[] table) {
            this.ref = ref;
            this.table = table;
        }

        /** The object at Ref/key. */
        public void Findbykey(String key, Consumer<T> result) {
            // A single-value read: result is called once, and later changes to the node are not
            // reported.
            ref.child(key).addListenerForSingleValueEvent(listener(snapshot -> result.accept(read(snapshot))));
        }

        /** The objects whose column equals value. */
        public void Where(Column column, String value, Consumer<List<T>> result) {
            // The database does the filtering here; every child the query returns is kept.
            read(ref.orderByChild(column.text()).equalTo(value), child -> true, result);
        }

        /** The list that this object's last read gave. */
        public List<T> Tolistlist() {
            return list;
        }

        /** Sets the property that the Table constant called name stands for. */
        public void setbyName(T obj, String name, String value) {
            try {
                // Fields are found by the constant's name lower-cased: Title sets title and
                // User_id sets user_id. A constant without such a public field throws
                // IllegalArgumentException.
                obj.getClass().getField(name.toLowerCase()).set(obj, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(name, e);
            }
        }

        /**
         * keep filters on the client, after the query has answered.
         */
        void read(Query query, Predicate<DataSnapshot> keep, Consumer<List<T>> result) {
            query.addListenerForSingleValueEvent(listener(snapshot -> {
                list = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren())
                    if (keep.test(child)) list.add(read(child));
                result.accept(list);
            }));
        }

        private T read(DataSnapshot child) {
            T item;
            try {
                // Each item has the reader's own class, which needs a public no-argument
                // constructor.
                item = (T) getClass().getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            item.Key = child.getKey();
            for (Column column : table)
                setbyName(item, ((Enum<?>) column).name(), child.child(column.text()).getValue().toString());
            return item;
        }

        /**
         * A cancelled read never calls back, so its result callback is never reached.
         */
        private static ValueEventListener listener(Consumer<DataSnapshot> data) {
            return new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    data.accept(snapshot);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                }
            };
        }
    }

    public static class Article extends Model<Article> {
        public static final DatabaseReference Ref = FirebaseDatabase.getInstance().getReference("Articles");

        public enum Table implements Column {
            Title("title"), Newo("newo"), Image("image"), Category("category"), Date("date");

            public final String text;

            Table(String text) {
                this.text = text;
            }

            @Override
            public String text() {
                return text;
            }
        }

        public String title, newo, image, category, date;

        public Article() {
            super(Ref, Table.values());
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /** The articles whose column holds text, case aside. */
        public void WhereSearch(Table column, String text, Consumer<List<Article>> result) {
            // Realtime Database queries cannot match substrings, so the whole table is read and
            // filtered here. Case is ignored on both sides: TAJINE matches Tajine kefta.
            read(Ref, child -> child.child(column.text).getValue().toString().toLowerCase().contains(text.toLowerCase()), result);
        }

        /** The six newest by date, oldest first: the rows of FragmentTabs' query. */
        public void TolistPopular(Consumer<List<Article>> result) {
            // Dates are compared as strings, so this order is time order only while all dates
            // share a form like 2026-01-07.
            read(Ref.orderByChild(Table.Date.text).limitToLast(6), child -> true, result);
        }
    }

    public static class Categories extends Model<Categories> {
        public static final DatabaseReference Ref = FirebaseDatabase.getInstance().getReference("Categories");

        public enum Table implements Column {
            Name("name");

            public final String text;

            Table(String text) {
                this.text = text;
            }

            @Override
            public String text() {
                return text;
            }
        }

        public String name;

        public Categories() {
            super(Ref, Table.values());
        }

        /** All the categories, ordered by name. */
        public void Tolist(Consumer<List<Categories>> result) {
            read(Ref.orderByChild(Table.Name.text), child -> true, result);
        }
    }

    public static class Favorites extends Model<Favorites> {
        public static final DatabaseReference Ref = FirebaseDatabase.getInstance().getReference("Favorites");

        public enum Table implements Column {
            User_id("user_id"), Object_id("object_id");

            public final String text;

            Table(String text) {
                this.text = text;
            }

            @Override
            public String text() {
                return text;
            }
        }

        public String user_id, object_id;

        public Favorites() {
            super(Ref, Table.values());
        }
    }

    public static class Feedbacks {
        public String rate;
    }
}
