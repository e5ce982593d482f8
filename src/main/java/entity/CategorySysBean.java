/*
 * Holds a parsed answer as nested read-only types: a code, then data with a list of categories,
 * each carrying its own list of subcategories. All ids are kept as strings.
 */
package entity;

import java.util.List;

/**
 * Gson form of the allsystemcategory answer: system categories with their sub-categories.
 */
public class CategorySysBean {
	private int code;
	private DataEntity data;

	public int getCode() {
		return code;
	}

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private List<CategoriesEntity> categories;

		/**
		 * The list itself is returned, so changes made through it affect this object; it is null
		 * if the field was never set.
		 */
		public List<CategoriesEntity> getCategories() {
			return categories;
		}

		public static class CategoriesEntity {
			private String id;
			private String name;
			private List<SubcategoriesEntity> subcategories;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public List<SubcategoriesEntity> getSubcategories() {
				return subcategories;
			}

			public static class SubcategoriesEntity {
				private String id;
				private String name;

				public String getId() {
					return id;
				}

				public String getName() {
					return name;
				}
			}
		}
	}
}
