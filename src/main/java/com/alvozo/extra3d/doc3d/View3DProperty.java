package com.alvozo.extra3d.doc3d;

import com.alvozo.d.DocFlags;

/**
 * Keys for 3D view flags, used with the DocFlags property maps. The type named in each constant's
 * comment is the value type stored under that key. Doc3DViewProjectionMode writes defaults for
 * several of these in 4-up mode. Its setProperty stores only MODEL_DATA_LOADED among these keys,
 * so setting any other View3DProperty through that view has no effect.
 */
public class View3DProperty extends DocFlags
{
    /**
     * Public no-argument form, which delegates to the named constructor with an empty name.
     */
    public View3DProperty()
    {
        this("");
    }

    /**
     * The named constants below use this form. Each constant is a separate key.
     */
    protected View3DProperty(String name_)
    {
        super(name_);
    }

    /********************
     * Indicates if the bounding box of the model should be drawn
     * Boolean
     ********************/
    public final static View3DProperty BOUNDING_BOX = new View3DProperty("BoundingBox");

    /********************
     * Indicates if cross section gets drawn
     * Boolean
     ********************/
    public final static View3DProperty CROSS_SECTION = new View3DProperty("CrossSection");

    /********************
     * Indicates if the model should be drawn fast for animations such as
     * spinning - may cause it to lose quality
     * Boolean
     ********************/
    public final static View3DProperty FAST_ANIMATION =
        new View3DProperty("FastAnimation");

    /********************
     * Indicates if the model is spinning automatically
     * Boolean
     ********************/
    public final static View3DProperty AUTOSPIN =
        new View3DProperty("Autospin");

    /********************
     * Indicates the direction of autospin
     * Integer
     ********************/
    public final static View3DProperty AUTOSPIN_DIRECTION =
        new View3DProperty("AutospinDirection");

    /********************
     * Indicates what predefined view should be applied
     * ViewDirection
     ********************/
    public final static View3DProperty PREDEFINED_VIEW =
        new View3DProperty("PredefinedView");

    /********************
     * Indicates how the items of the 3d world are displayed on the
     * screen
     * ShadingMode
     ********************/
    public final static View3DProperty DISPLAY_STYLE =
        new View3DProperty("DisplayStyle");

    /********************
     * Indicates if the model should be shown in a perspective manner
     * Boolean
     ********************/
    public final static View3DProperty PERSPECTIVE_PROJECTION =
        new View3DProperty("PerspectiveProjection");

    /********************
     * Indicates the initial cross section plane that
     * should be used to generate the cross section.
     * double[4]
     ********************/
    public final static View3DProperty INITIAL_CROSS_SECTION_PLANE =
        new View3DProperty("InitialCrossSectionPlane");

    /********************
     * Indicates the descriptions of the image plates
     * as used on particular slice view
     ********************/
    public final static View3DProperty CROSS_SECTION_IMAGE_PLATE_INFO =
        new View3DProperty("CrossSectionImagePlateInfo");

    /********************
     * Indicates which image cursor object should get its slice
     * displayed when creating a cross section plane
     ********************/
    public final static View3DProperty DISPLAYED_CROSS_SECTION_CURSOR =
        new View3DProperty("DisplayedCrossSectionCursor");

    /********************
     * set when loader indicates that model data has now been loaded
     * It is possible to check the flags before this set to find out
     * if the model has been loaded
     ********************/
    public final static View3DProperty MODEL_DATA_LOADED =
        new View3DProperty("ModelDataLoaded");

    /********************
     * Will be used as the color for the plane of the cross section
     * displayed in the model
     ********************/
    public final static View3DProperty CROSS_SECTION_PLANE_COLOR =
        new View3DProperty("CrossSectionPlaneColor");

    /**
     * If true any polygons which have their backs towards the
     * view will not be drawn.
     */
    public final static View3DProperty BACK_FACE_CULLING
            = new View3DProperty("BackFaceCulling");

    /**
     * If true we apply level of detail rendering to the model
     */
     public final static View3DProperty LOD_RENDERING
            = new View3DProperty("LODRendering");

    /**
     * Selects the level of detail the layer renders: Layer3D.MODE_NORMAL or a
     * level index
     * Integer
     */
    public final static View3DProperty CURSOR = new View3DProperty("Cursor");

    /**
     * Set by gui3d but read by nothing
     * Boolean
     */
    public final static View3DProperty DISABLED_OPTION = new View3DProperty("DisabledOption");

    /*
     * Names used by gui3d for the keys above; each is the same object as the
     * key it stands for.
     */
    public final static View3DProperty SHADING_MODE = DISPLAY_STYLE;
    public final static View3DProperty VIEW_DIRECTION = PREDEFINED_VIEW;
    public final static View3DProperty VIEW_ORIENTATION = PREDEFINED_VIEW;
    public final static View3DProperty CLIPPING_PLANE = INITIAL_CROSS_SECTION_PLANE;
    public final static View3DProperty CLIPPING_PLANE_COLOR = CROSS_SECTION_PLANE_COLOR;
    public final static View3DProperty AUTOSPIN_STEP = AUTOSPIN_DIRECTION;
    public final static View3DProperty CLIP_LAYERS = CROSS_SECTION_IMAGE_PLATE_INFO;
    public final static View3DProperty HOVER_HANDLE = DISPLAYED_CROSS_SECTION_CURSOR;
    public final static View3DProperty REFRESH_LAYERS = MODEL_DATA_LOADED;
    public final static View3DProperty INTERACTIVE = AUTOSPIN;
    public final static View3DProperty RENDER_MODE = CURSOR;
    public final static View3DProperty LAYER_MODE = CURSOR;

    /**
     * Zoom the view to fit: the same object as DocFlags.ZOOM_FIT
     * Boolean
     */
    public final static DocFlags LINE_WIDTH = ZOOM_FIT;

}
