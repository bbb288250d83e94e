/*
 * Holds a list of categories and finds or filters one of them. Lookups fall back instead of
 * failing: an unknown id yields the first category, and an empty catalog yields a new empty
 * Category. filterByQuery narrows the rows of the found category in place against a query string
 * and drops subsections left without rows.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Catalog implements Parcelable {

    public List<Category> categories;
    public String query = "";

    /*===================================================================================================================================*\
        Constructors
    \*===================================================================================================================================*/

    public Catalog() {
        categories = new ArrayList<Category>();
    }

    public Catalog(Parcel src) {
        categories = new ArrayList<Category>();
        src.readList(categories, Category.class.getClassLoader());
        query = src.readString();
    }

    /**
     * Edits the Category held in categories directly, so a second call filters rows that the first
     * call already removed. A null query returns the category unchanged.
     */
    public Category filterByQuery(String categoryId, String query) {
        Category cat = findCategory(categoryId);
        if (query != null) {
            for (Section section : cat.sections) {
                ArrayList<SubSection> sections = new ArrayList<SubSection>();
                for (SubSection item : section.items) {
                    ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
                    for (MenuItem2 li : item.rows) {
                        // All comparisons ignore case. A row is kept when its filter is empty,
                        // when the filter starts with "!" and the query lacks the rest of it, or
                        // when the query contains the filter. For example, filter "!kids" is kept
                        // for query "5k adult" and dropped for "kids 5k", while filter "5k" is
                        // kept for "5k adult".
                        if (StringUtils.isEmpty(li.filter) == true //
                                || (li.filter.startsWith("!") == true && query.toLowerCase().contains(li.filter.substring(1).toLowerCase()) == false) //
                                || query.toLowerCase().contains(li.filter.toLowerCase()) == true) {
                            items.add(li);
                        }
                    }
                    item.rows = items;
                    // Subsections with no rows left are removed, but a section is kept even when
                    // none of its subsections remain.
                    if (item.rows.size() > 0) {
                        sections.add(item);
                    }
                }
                section.items = sections;
            }
        }

        return cat;
    }

    /**
     * categoryId must not be null, because equals is called on it.
     */
    public Category findCategory(String categoryId) {
        for (Category category : categories) {
            if (categoryId.equals(category.id) == true) {
                return category;
            }
        }
        if (categories.size() > 0) {
            return categories.get(0);
        }

        return new Category();
    }

    public Category findCategoryByIdAndIndex(String menuId, int index) {
        String catId = "";
        // An index of 0 or below skips the composite lookup. Index 2 with menuId "run" looks for
        // id "run-2", and if that is not found it falls back to findCategory("run").
        if (index > 0) {
            catId = String.format("%s-%d", menuId, index);
            for (Category category : categories) {
                if (catId.equals(category.id) == true) {
                    return category;
                }
            }
        }

        return findCategory(menuId);
    }

    /*===================================================================================================================================*\
        Parcelable
    \*===================================================================================================================================*/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(categories);
        dest.writeString(query);
    }

    public static final Parcelable.Creator<Catalog> CREATOR = new Parcelable.Creator() {

        @Override
        public Catalog createFromParcel(Parcel source) {
            return new Catalog(source);
        }

        @Override
        public Catalog[] newArray(int size) {
            return new Catalog[size];
        }
    };
}
