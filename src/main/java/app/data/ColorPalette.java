/*
 * Holds fixed color lookup tables, filled once by static initializers when the class loads:
 * palette key to primary hex, primary hex to light and dark shades, category to primary and dark
 * hex, theme names to hex, and palette key to a sort value. Each map has a companion key list
 * copied from it and sorted, so callers can walk the keys in a stable order although a HashMap
 * keeps none. A typical lookup goes from key to primary hex through primaryColorMap, then to a
 * shade through lightColorMap or darkColorMap.
 */
package app.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The ColorPalette class contains associations between primary colors, light colors and dark colors.
 */
public class ColorPalette {

    // Association between color key and hex value
    public static final HashMap<String, String> primaryColorMap = new HashMap<>();
    static {
        // The letter prefixes make the sorted key list follow this listed order, from A_Yellow
        // first to P_Grey last.
        primaryColorMap.put("A_Yellow", "#FFEB3B");
        primaryColorMap.put("B_Amber", "#FFC107");
        primaryColorMap.put("C_Orange", "#FF9800");
        primaryColorMap.put("D_Red", "#F44336");
        primaryColorMap.put("E_Pink", "#E91E63");
        primaryColorMap.put("F_Purple", "#9C27B0");
        primaryColorMap.put("G_DeepPurple", "#673AB7");
        primaryColorMap.put("H_Indigo", "#3F51B5");
        primaryColorMap.put("I_Blue", "#2196F3");
        primaryColorMap.put("J_Teal", "#009688");
        primaryColorMap.put("K_Green", "#4CAF50");
        primaryColorMap.put("L_LightGreen", "#8BC34A");
        primaryColorMap.put("M_Lime", "#CDDC39");
        primaryColorMap.put("N_DeepOrange", "#FF5722");
        primaryColorMap.put("O_Brown", "#795548");
        primaryColorMap.put("P_Grey", "#9E9E9E");
    }
    /**
     * Static initializers run in textual order, so this copy is taken only after the map above is
     * filled; it is a snapshot, and keys put into the map later will not appear in it.
     */
    public static final ArrayList<String> primaryColorKeys = new ArrayList<>(primaryColorMap.keySet());
    static { Collections.sort(primaryColorKeys); }


    // Association between primary hex value and light hex value
    public static final HashMap<String, String> lightColorMap = new HashMap<>();
    static {
        // The extra key #FBC02D is not a primary color but is the dark shade of yellow, so that
        // shade can itself be looked up for a light and a dark value.
        lightColorMap.put("#FBC02D", "#FFF8E1");
        lightColorMap.put("#FFEB3B", "#FFFDE7");
        lightColorMap.put("#FFC107", "#FFF8E1");
        lightColorMap.put("#FF9800", "#FFF3E0");
        lightColorMap.put("#F44336", "#FFEBEE");
        lightColorMap.put("#E91E63", "#FCE4EC");
        lightColorMap.put("#9C27B0", "#F3E5F5");
        lightColorMap.put("#673AB7", "#EDE7F6");
        lightColorMap.put("#3F51B5", "#E8EAF6");
        lightColorMap.put("#2196F3", "#E3F2FD");
        lightColorMap.put("#009688", "#E0F2F1");
        lightColorMap.put("#4CAF50", "#E8F5E9");
        lightColorMap.put("#8BC34A", "#F1F8E9");
        lightColorMap.put("#CDDC39", "#F9FBE7");
        lightColorMap.put("#FF5722", "#FBE9E7");
        lightColorMap.put("#795548", "#EFEBE9");
        lightColorMap.put("#9E9E9E", "#FAFAFA");
    }
    /**
     * Sorted as strings, so digit-led hex values such as #009688 come before letter-led ones such
     * as #E91E63.
     */
    public static final ArrayList<String> lightColorKeys = new ArrayList<>(lightColorMap.keySet());
    static { Collections.sort(lightColorKeys); }


    // Association between primary hex value and dark hex value
    public static final HashMap<String, String> darkColorMap = new HashMap<>();
    static {
        // Worked chain: I_Blue gives #2196F3 in primaryColorMap, whose light shade above is
        // #E3F2FD and whose dark shade here is #1976D2.
        darkColorMap.put("#FBC02D", "#F9A825");
        darkColorMap.put("#FFEB3B", "#FBC02D");
        darkColorMap.put("#FFC107", "#FFA000");
        darkColorMap.put("#FF9800", "#F57C00");
        darkColorMap.put("#F44336", "#D32F2F");
        darkColorMap.put("#E91E63", "#C2185B");
        darkColorMap.put("#9C27B0", "#7B1FA2");
        darkColorMap.put("#673AB7", "#512DA8");
        darkColorMap.put("#3F51B5", "#303F9F");
        darkColorMap.put("#2196F3", "#1976D2");
        darkColorMap.put("#009688", "#00796B");
        darkColorMap.put("#4CAF50", "#388E3C");
        darkColorMap.put("#8BC34A", "#689F38");
        darkColorMap.put("#CDDC39", "#AFB42B");
        darkColorMap.put("#FF5722", "#E64A19");
        darkColorMap.put("#795548", "#5D4037");
        darkColorMap.put("#9E9E9E", "#757575");
    }
    public static final ArrayList<String> darkColorKeys = new ArrayList<>(darkColorMap.keySet());
    static { Collections.sort(darkColorKeys); }


    // Association between category and primary hex value
    public static final HashMap<String, String> categoryColorMap = new HashMap<>();
    static {
        // DefaultLight and DefaultDark share one value here, and they also share one value in the
        // category dark map below.
        categoryColorMap.put("Default", "#607D8B");
        categoryColorMap.put("DefaultLight", "#424242");
        categoryColorMap.put("DefaultDark", "#424242");
        categoryColorMap.put("REMINDERS", "#FFD54F");
        categoryColorMap.put("ARCHIVED", "#757575");
        categoryColorMap.put("SEARCH", "#B0BEC5");
    }
    /**
     * String sorting is case-sensitive with capitals first, so this list becomes ARCHIVED,
     * Default, DefaultDark, DefaultLight, REMINDERS, SEARCH.
     */
    public static final ArrayList<String> categoryColorKeys = new ArrayList<>(categoryColorMap.keySet());
    static { Collections.sort(categoryColorKeys); }


    // Association between category and dark hex value
    public static final HashMap<String, String> categoryDarkColorMap = new HashMap<>();
    static {
        categoryDarkColorMap.put("Default", "#455A64");
        categoryDarkColorMap.put("DefaultLight", "#1b1b1b");
        categoryDarkColorMap.put("DefaultDark", "#1b1b1b");
        categoryDarkColorMap.put("REMINDERS", "#FFC107");
        categoryDarkColorMap.put("ARCHIVED", "#424242");
        categoryDarkColorMap.put("SEARCH", "#90A4AE");
    }
    public static final ArrayList<String> categoryDarkColorKeys = new ArrayList<>(categoryDarkColorMap.keySet());
    static { Collections.sort(categoryDarkColorKeys); }


    // Theme colors
    public static final HashMap<String, String> themeColorMap = new HashMap<>();
    static {
        themeColorMap.put("myColorLight1", "#FAFAFA");
        themeColorMap.put("myColorLight2", "#c7c7c7");

        themeColorMap.put("myColorDark1", "#424242");
        themeColorMap.put("myColorDark2", "#1b1b1b");

        // This value has eight hex digits where every other entry has six, so whatever parses
        // these strings must accept both lengths.
        themeColorMap.put("myColorPrimaryTextLight", "#ffffffff");
        themeColorMap.put("myColorPrimaryTextDark", "#1b1b1b");
    }
    public static final ArrayList<String> themeColorKeys = new ArrayList<>(themeColorMap.keySet());
    static { Collections.sort(themeColorKeys); }


    // Order value of each color key
    public static final HashMap<String, Integer> colorOrderMap = new HashMap<>();
    static {
        // Values rise by 5 in the same order as the letter prefixes, from 5 for A_Yellow to 80 for
        // P_Grey, so sorting by value or by key yields the same sequence.
        colorOrderMap.put("A_Yellow", 5);
        colorOrderMap.put("B_Amber", 10);
        colorOrderMap.put("C_Orange", 15);
        colorOrderMap.put("D_Red", 20);
        colorOrderMap.put("E_Pink", 25);
        colorOrderMap.put("F_Purple", 30);
        colorOrderMap.put("G_DeepPurple", 35);
        colorOrderMap.put("H_Indigo", 40);
        colorOrderMap.put("I_Blue", 45);
        colorOrderMap.put("J_Teal", 50);
        colorOrderMap.put("K_Green", 55);
        colorOrderMap.put("L_LightGreen", 60);
        colorOrderMap.put("M_Lime", 65);
        colorOrderMap.put("N_DeepOrange", 70);
        colorOrderMap.put("O_Brown", 75);
        colorOrderMap.put("P_Grey", 80);
    }
    public static final ArrayList<String> colorOrderKeys = new ArrayList<>(colorOrderMap.keySet());
    static { Collections.sort(colorOrderKeys); }

}
