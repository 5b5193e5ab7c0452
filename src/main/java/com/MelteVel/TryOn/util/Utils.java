/*
 * Helpers for filtering frames: createGroups turns the first FilterList into seven filter groups,
 * and getFilterMap turns those groups, once children are marked active, into a map of filter names
 * to comma-joined values built by makeUrl. The instance method getFilePaths lists supported image
 * files in an external storage folder and, through the stored Context, shows a toast or an alert
 * dialog when the folder is empty or missing.
 */
package com.MelteVel.TryOn.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.MelteVel.TryOn.data.Child;
import com.MelteVel.TryOn.data.Filter;
import com.MelteVel.TryOn.data.FilterList;
import com.MelteVel.TryOn.data.Group;
import com.MelteVel.TryOn.util.interfaces.AppConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utils {
	private Context _context;

	// constructor
	public Utils(Context context) {
		this._context = context;
	}

	/**
	 * Returns the paths whose extension is in AppConstant.FILE_EXTN; the list is empty, not null,
	 * when the folder is missing, is empty or holds no supported files.
	 */
	public ArrayList<String> getFilePaths() {
		ArrayList<String> filePaths = new ArrayList<String>();

		File directory = new File(
				Environment.getExternalStorageDirectory() + File.separator
						+ "androidhive");

		// check for directory
		if (directory.isDirectory()) {
			// getting list of file paths
			File[] listFiles = directory.listFiles();

			// Check for count
			if (listFiles.length > 0) {

				// loop through all files
				for (int i = 0; i < listFiles.length; i++) {

					// get file path
					String filePath = listFiles[i].getAbsolutePath();

					// check for supported file extension
					if (IsSupportedFile(filePath)) {
						// Add image path to array list
						filePaths.add(filePath);
					}
				}
			} else {
				// image directory is empty
				Toast.makeText(
						_context,
						"androidhive is empty. Please load some images in it !",
						Toast.LENGTH_LONG).show();
			}

		} else {
			// A missing folder shows a dialog rather than a toast, and the method still returns
			// the empty list.
			AlertDialog.Builder alert = new AlertDialog.Builder(_context);
			alert.setTitle("Error!");
			alert.setMessage("androidhive directory path is not valid! Please set the image directory name AppConstant.java class");
			alert.setPositiveButton("OK", null);
			alert.show();
		}

		return filePaths;
	}

	// Check supported file extensions
	private boolean IsSupportedFile(String filePath) {
		// The extension is everything after the last dot, lower-cased with the default locale;
		// with no dot, lastIndexOf gives -1 and the whole path is tested.
		String ext = filePath.substring((filePath.lastIndexOf(".") + 1),
				filePath.length());

		if (AppConstant.FILE_EXTN.contains(ext.toLowerCase(Locale.getDefault())))
			return true;
		else
			return false;

	}

	/**
	 * Joins the names with commas: a name equal to the first entry is appended without a comma and
	 * every other name with one, so [3, 5] gives "3,5"; an empty list gives an empty string.
	 */
	public static String makeUrl(List<String> childNameList) {
		String childNameSTR = "";

		if (childNameList.size() > 0) {
			for (String name : childNameList) {
				if (childNameList.get(0).equals(name)) {
					childNameSTR = childNameSTR + name;
				} else {
					childNameSTR = childNameSTR + "," + name;
				}
			}
		}

		return childNameSTR;
	}

	/**
	 * Only list.get(0) is read, so an empty list throws IndexOutOfBoundsException. SUNGLASS and
	 * EYEGLASS get empty child lists, which getFilterMap handles through each group's active flag;
	 * the other five groups each get one inactive child per filter.
	 */
	public static List<Group> createGroups(List<FilterList> list) {
		List<Group> groups = new ArrayList<Group>();

		Group group1 = new Group();
		group1.setGroupName("SUNGLASS");
		group1.setChild(new ArrayList<Child>());
		groups.add(group1);

		Group group2 = new Group();
		group2.setGroupName("EYEGLASS");
		group2.setChild(new ArrayList<Child>());
		groups.add(group2);

		Group group3 = new Group();
		group3.setGroupName("BRAND");
		List<Filter> brands = list.get(0).getBrands();

		ArrayList<Child> brandFilterName = new ArrayList<Child>();

		for (Filter filter : brands) {
			Child child = new Child();
			// The shown name comes from the filter's value, and the child value comes from its
			// key, which getFilterMap later collects.
			child.setChildName(filter.getValue());
			child.setChildValue(filter.getKey());
			child.setChildActive(false);
			brandFilterName.add(child);
		}

		group3.setChild(brandFilterName);
		groups.add(group3);

		Group group4 = new Group();
		group4.setGroupName("GENDER");
		List<Filter> genders = list.get(0).getGenders();

		ArrayList<Child> genderFilterName = new ArrayList<Child>();
		for (Filter filter : genders) {
			Child child = new Child();
			child.setChildName(filter.getValue());
			child.setChildValue(filter.getKey());
			child.setChildActive(false);
			genderFilterName.add(child);
		}

		group4.setChild(genderFilterName);
		groups.add(group4);

		Group group5 = new Group();
		group5.setGroupName("SHAPE");
		List<Filter> shapes = list.get(0).getShape();

		ArrayList<Child> shapeFilterName = new ArrayList<Child>();
		for (Filter filter : shapes) {
			Child child = new Child();
			child.setChildName(filter.getValue());
			child.setChildValue(filter.getKey());
			child.setChildActive(false);
			shapeFilterName.add(child);
		}
		group5.setChild(shapeFilterName);
		groups.add(group5);

		Group group6 = new Group();
		group6.setGroupName("COLOR");
		List<Filter> colors = list.get(0).getColors();

		ArrayList<Child> colorFilterName = new ArrayList<Child>();
		for (Filter filter : colors) {
			Child child = new Child();
			child.setChildName(filter.getValue());
			child.setChildValue(filter.getKey());
			child.setChildActive(false);
			colorFilterName.add(child);
		}

		group6.setChild(colorFilterName);
		groups.add(group6);

		Group group7 = new Group();
		group7.setGroupName("MATERIAL");
		List<Filter> materials = list.get(0).getMaterials();

		ArrayList<Child> materialFilterName = new ArrayList<Child>();
		for (Filter filter : materials) {
			Child child = new Child();
			child.setChildName(filter.getValue());
			child.setChildValue(filter.getKey());
			child.setChildActive(false);
			materialFilterName.add(child);
		}

		group7.setChild(materialFilterName);
		groups.add(group7);

		return groups;
	}

	public static Map<String, String> getFilterMap(List<Group> groups) {
		String filterName, childNameSTR;

		Map<String, String> filterMap = new HashMap<String, String>();

		for (Group group : groups) {
			childNameSTR = "";
			filterName = group.getGroupName();
			List<String> childNameList = new ArrayList<String>();
			List<Child> childList = group.getChild();
			// Childless groups are the glass-type groups made by createGroups. An active SUNGLASS
			// maps GlassTypeSun to "1" and an active EYEGLASS maps GlassTypeEye to "0"; any other
			// active childless group adds no entry, and an inactive one maps its name to the
			// string "null".
			if (childList == null || childList.size() == 0) {
				if (group.isGroupActive()) {
					if (group.getGroupName().equals("SUNGLASS")) {
						childNameList.add("1");
						filterName = "GlassTypeSun";
					} else if (group.getGroupName().equals("EYEGLASS")) {
						childNameList.add("0");
						filterName = "GlassTypeEye";
					}
					if (childNameList.size() != 0) {
						childNameSTR = makeUrl(childNameList);
						filterMap.put(filterName, childNameSTR);
					}
				} else {
					childNameSTR = "null";
					filterMap.put(filterName, childNameSTR);
				}
			} else if (childList != null && childList.size() != 0) {
				for (Child child : childList) {
					if (child.isChildActive()) {
						// makeUrl joins active "3" and "5" as "3,5".
						childNameList.add(child.getChildValue() + "");
					}
				}
				if (childNameList.size() > 0) {
					childNameSTR = makeUrl(childNameList);
				}
				filterMap.put(filterName, childNameSTR);
			}
		}
		return filterMap;
	}

}
