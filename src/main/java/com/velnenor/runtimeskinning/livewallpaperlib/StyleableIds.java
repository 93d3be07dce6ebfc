/*
 * Pairs each int[] group of identifiers with int index constants named Group_attribute, where each
 * index gives the position of one attribute inside that group's array. Across the groups, every
 * index falls between 0 and its array's length minus one, and each array position has exactly one
 * index constant. The array values are all distinct and run consecutively from 2130771968 to
 * 2130772005 through the groups in the order they are declared. The position of an entry comes
 * from its index value, not from where the constant is declared: Frame_width is 0 and Frame_height
 * is 1 even though height is declared first.
 */
package com.velnenor.runtimeskinning.livewallpaperlib;

public final class StyleableIds {
    public static final int Action_actionSrc = 1;

    public static final int[] Action = new int[]{2130771968, 2130771969};

    public static final int Action_actionType = 0;

    public static final int[] Filter = new int[]{2130771970, 2130771971, 2130771972};

    public static final int Filter_filterOn = 0;

    public static final int Filter_filterValue = 1;

    public static final int Filter_returnValue = 2;

    public static final int[] Frame = new int[]{2130771973, 2130771974};

    public static final int Frame_height = 1;

    public static final int Frame_width = 0;

    /**
     * Image_alpha is 6, so Image[Image_alpha] is 2130771981, the seventh and last entry, while
     * Image_id picks the first entry, 2130771975.
     */
    public static final int[] Image = new int[]{2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};

    public static final int Image_alpha = 6;

    public static final int Image_id = 0;

    public static final int Image_rotation = 5;

    public static final int Image_scale = 4;

    public static final int Image_src = 1;

    public static final int Image_x = 2;

    public static final int Image_y = 3;

    public static final int[] Layouts = new int[]{2130771982};

    public static final int Layouts_defaultLayout = 0;

    public static final int[] Modifier = new int[]{2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989};

    public static final int Modifier_argumentType = 1;

    public static final int Modifier_duration = 4;

    public static final int Modifier_mode = 3;

    public static final int Modifier_path = 5;

    public static final int Modifier_property = 0;

    public static final int Modifier_repeat = 6;

    public static final int Modifier_valueType = 2;

    /**
     * Path is empty and has no index constants, so any lookup by position into it would be out of
     * range.
     */
    public static final int[] Path = new int[0];

    public static final int[] Point = new int[]{2130771990, 2130771991};

    public static final int Point_argument = 0;

    public static final int Point_value = 1;

    /**
     * Ten entries, with indexes 0 to 9: the source and thumbnail source come first, then position,
     * size and the four trim values.
     */
    public static final int[] TextureRegion = new int[]{2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001};

    public static final int TextureRegion_textureHeight = 5;

    public static final int TextureRegion_textureSrc = 0;

    public static final int TextureRegion_textureThumbnailSrc = 1;

    public static final int TextureRegion_textureTrimBottom = 9;

    public static final int TextureRegion_textureTrimLeft = 6;

    public static final int TextureRegion_textureTrimRight = 8;

    public static final int TextureRegion_textureTrimTop = 7;

    public static final int TextureRegion_textureWidth = 4;

    public static final int TextureRegion_textureX = 2;

    public static final int TextureRegion_textureY = 3;

    public static final int[] Trigger = new int[]{2130772002, 2130772003, 2130772004};

    public static final int Trigger_triggerOn = 1;

    public static final int Trigger_triggerSprite = 2;

    public static final int Trigger_type = 0;

    public static final int[] Wallpaper = new int[]{2130772005};

    public static final int Wallpaper_transitionOutDuration = 0;
}
