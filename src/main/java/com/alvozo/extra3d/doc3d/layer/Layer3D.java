package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.client.ClientSettings;
import com.alvozo.doc.layer.CadLayer;
import com.alvozo.extra3d.callout.Painter2D;
import com.alvozo.extra3d.doc3d.ShadingMode;
import com.alvozo.extra3d.doc3d.ViewDirection;
import com.alvozo.extra3d.doc3d.ViewPlane;
import com.alvozo.extra3d.gui3d.PickableList;
import com.alvozo.util.Config;
import com.alvozo.util.Mutex;
import com.alvozo.util.MutexLock;
import com.alvozo.util.Status;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.MissingResourceException;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.Group;
import javax.media.j3d.IndexedLineArray;
import javax.media.j3d.IndexedLineStripArray;
import javax.media.j3d.IndexedPointArray;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.IndexedTriangleStripArray;
import javax.media.j3d.Light;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.ModelClip;
import javax.media.j3d.Node;
import javax.media.j3d.PointArray;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.SceneGraphPath;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleArray;
import javax.media.j3d.TriangleStripArray;
import javax.media.j3d.View;
import javax.vecmath.Color3f;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.SingularMatrixException;
import javax.vecmath.Vector3d;

/**
 * <p>Title: Layer3D</p>
 * <p>Description: Implementation of a 3D drawing layer backed by a Java3D scene graph
 * that conforms to the CadLayer interface.</p>
 */
public class Layer3D extends CadLayer implements LayerRenderer, Disposable, Refreshable {
    /**
     * Bit-field with bit 0 set.
     */
    public static final BitSet ENABLED_BITS = new BitSet(1);

    /**
     * Empty bit-field; used as the default cross section mode.
     */
    public static final BitSet DISABLED_BITS = new BitSet(1);

    /**
     * Bit-field with bit 0 set.
     */
    public static final BitSet HIDDEN_BITS = new BitSet(1);

    /**
     * Empty bit-field; used as the default axis mode.
     */
    public static final BitSet VISIBLE_BITS = new BitSet(1);

    /**
     * Load level reported while the complexity does not exceed COMPLEXITY_LIMIT.
     */
    public static final Integer MODE_NORMAL = new Integer(0);

    /**
     * Load level reported when the complexity exceeds COMPLEXITY_LIMIT.
     */
    public static final Integer MODE_LARGE = new Integer(1);

    public static final Integer MODE_THREE = new Integer(2);

    public static final Integer MODE_FOUR = new Integer(3);

    public static final Integer MODE_FIVE = new Integer(4);

    public static final Integer MODE_SIX = new Integer(5);

    /**
     * Complexity above which the load level is reported as large.
     */
    public static final int COMPLEXITY_LIMIT = 10000;

    public static final Integer SCALE_ONE = new Integer(1);

    public static final Integer SCALE_ZERO = new Integer(0);

    /**
     * 22 by 17 has the same aspect ratio as the 220 x 170 offscreen canvas and the 52800 x 40800
     * page bounds.
     */
    public static final double PHYSICAL_WIDTH = 22.0;

    public static final double PHYSICAL_HEIGHT = 17.0;

    /**
     * Width of the offscreen canvas (px).
     */
    public static final int SCREEN_WIDTH_PX = 220;

    /**
     * Height of the offscreen canvas (px).
     */
    public static final int SCREEN_HEIGHT_PX = 170;

    /**
     * Front clip distance set when the view uses perspective projection.
     */
    public static final double PERSPECTIVE_FRONT_CLIP = 0.055;

    /**
     * Back clip distance set when the view uses perspective projection.
     */
    public static final double PERSPECTIVE_BACK_CLIP = 5.5;

    /**
     * Front clip distance set when the view does not use perspective projection.
     */
    public static final double PARALLEL_FRONT_CLIP = 0.1;

    /**
     * Back clip distance set when the view does not use perspective projection.
     */
    public static final double PARALLEL_BACK_CLIP = 10.0;

    /**
     * Field of view used by the snapshot renderer (radians).
     */
    public static final double VIEW_ANGLE = Math.toRadians(45.0);

    /**
     * Default white background color.
     */
    private static final Color3f WHITE_COLOR = new Color3f(1f, 1f, 1f);

    /**
     * Default autospin rotation: -1 degree about Y.
     */
    private static final Vector3d DEFAULT_ORIENTATION = new Vector3d(
            0.0,
            Math.toRadians(-1.0),
            0.0);

    /**
     * Number of shapes attached since the live model branch was last refreshed.
     */
    private int stepCounter = 0;

    /**
     * Live copy of the modelContentBranch tree used while the model is loaded
     * incrementally.
     */
    private BranchGroup liveModelBranch;

    /**
     * Branch that contains all of the elements of the model that are loaded.
     */
    private BranchGroup modelContentBranch;

    /**
     * Behavior through which state values are posted to and read from the live scene.
     */
    private PostBehavior sceneScheduler;

    /**
     * Holder of the main view and its canvas.
     */
    private ViewGroup canvasHolder;

    /**
     * Universe at the root of the scene.
     */
    private LocaleUniverse universeHolder;

    /**
     * Shape that tracks the bounds of the loaded model.
     */
    private BoundingBoxShape modelBounds;

    /**
     * Coloring attributes applied to surface and unrecognized geometry.
     */
    private ColoringAttributes coloringAttributes;

    /**
     * Polygon attributes shared by all model shapes.
     */
    private PolygonAttributes polygonAttributes;

    /**
     * Material applied to line and point geometry.
     */
    private Material material;

    /**
     * Transparency attributes applied to line and point geometry.
     */
    private TransparencyAttributes transparencyAttributes;

    /**
     * Group node that translates the view to the model centroid.
     */
    private TransformGroup translationGroup;

    /**
     * Group node that scales the view to the model size.
     */
    private TransformGroup scaleGroup;

    /**
     * Mutex for synchronized access to the state values.
     */
    private Mutex stateMutex;

    /**
     * Flag set true once the layer is live.
     */
    private boolean live;

    /**
     * Accumulated transforms of the groups added while the model is built.
     */
    private Hashtable nodeTransforms;

    /**
     * Applies the VIEW_ROTATION state. When the layer is not live, setState calls execute on it
     * directly.
     */
    private RotateXYZBehavior viewRotation;

    private RotateXYZBehavior selectionRotation;

    private ScaleBehavior viewScale;

    private ScaleBehavior selectionScale;

    /**
     * Switches the display style on the shared polygon and coloring attributes for DISPLAY_STYLE.
     */
    private SetDisplayStyleBehavior polygonStyler;

    private SetPredefinedViewBehavior predefinedViewSetter;

    /**
     * Applies the PROJECTION_POLICY state through applyProjectionPolicy when the layer is not live.
     */
    private ProjectionPolicyBehavior projectionPolicySetter;

    /**
     * The autospin rotation. It starts disabled and is toggled by autospinToggler.
     */
    private InterpolatedRotation autospinRotation;

    /**
     * Behavior that sets the enable flag of the interpolated rotation.
     */
    private SetBehaviorEnableBehavior autospinToggler;

    /**
     * Sets the autospin rotation from the AUTOSPIN_DIRECTION state.
     */
    private SetAutospinRotationBehavior autospinRotationSetter;

    private MousePanViewPlatformBehavior viewPan;

    private MousePanViewPlatformBehavior selectionPan;

    private ExplodeBehavior selectionExplode;

    /**
     * Behavior that toggles back face culling on the shared polygon attributes.
     */
    private SetBackFaceCullingBehavior backFaceCullingSetter;

    /**
     * Updater that modifies the background color of a background node.
     */
    private SetBackgroundColorBehavior backgroundUpdater;

    /**
     * Switch behavior for the model bounds shape.
     */
    private SwitchChildMaskBehavior boundsVisibility;

    /**
     * Switch behavior for the model clip holder.
     */
    private SwitchChildMaskBehavior crossSectionVisibility;

    /**
     * Switch behavior for the switches of grouped shapes.
     */
    private SwitchChildMaskBehavior shapeGroupVisibility;

    /**
     * Branch group that contains the model bounds shape and a switch node.
     */
    private BranchGroup boundsGroup;

    /**
     * Branch group that contains the model clip holder and a switch node.
     */
    private BranchGroup clipGroup;

    /**
     * Holder that contains the model clip and clipping cursor.
     */
    private CursorGroup modelClipHolder;

    /**
     * Shared by the three cross section plane behaviors below.
     */
    private CrossSectionCursorBehavior cursorSelector;

    /**
     * Supplies the CROSS_SECTION_CURSOR_INFO state and the cursor info published by dispose and
     * refresh.
     */
    private CrossSectionCursorInfoBehavior cursorInfoBehavior;

    private MouseNormTranslateXSectionPlaneBehavior sectionTranslator;

    private MouseRotXSectionPlaneNSBehavior sectionRotatorNS;

    private MouseRotXSectionPlaneEWBehavior sectionRotatorEW;

    /**
     * Support for the property change listeners of this layer.
     */
    private PropertyChangeSupport propertyListeners;

    /**
     * Properties of a layer.
     */
    private Map properties;

    private SetInitialCrossSectionPlaneBehavior sectionPlaneSetter;

    private ZoomToFitBehavior fitController;

    private AwtEventBehavior pickBehavior;

    /**
     * Updater that modifies the enable state of the pick behavior.
     */
    private SetBehaviorEnableBehavior pickToggler;

    private FrameUpdateBehavior frameUpdater;

    /**
     * Behavior that changes the color of the clipping cursor.
     */
    private SetColorBehavior colorUpdater;

    /**
     * View group holding the offscreen canvas used for the snapshot and quadrant views.
     */
    private ViewGroup snapshotView;

    private SnapshotLayer quadrantTopLeft;

    private SnapshotLayer quadrantTopRight;

    private SnapshotLayer quadrantBottomRight;

    private SnapshotLayer quadrantBottomLeft;

    private SnapshotLayer snapshotRenderer;

    /**
     * Mutex that serializes the render passes.
     */
    private Mutex renderMutex;

    /**
     * Hashable of the state identifiers and their associated values (this may be
     * maintained and set even if the view is dead).
     */
    private Map stateValues;

    /**
     * Offscreen canvas attached to the snapshot view.
     */
    private SimpleCanvas3D offscreenCanvas;

    /**
     * Identifier of the offscreen canvas in the snapshot view.
     */
    private int snapshotCanvasId;

    /**
     * Java3D thread priority at start-up, restored when the orientation mode ends.
     */
    private int defaultThreadPriority;

    /**
     * Switch holders of grouped shapes, keyed by group index.
     */
    private Map shapeGroups;

    /**
     * Complexity of the model as passed to update.
     */
    private int complexity = 0;

    /**
     * Identity transform used for nodes without a stored transform.
     */
    private static Transform3D identityTransform = new Transform3D();

    /**
     * If true, back faces are culled.
     */
    private static boolean backFaceCulling;

    /**
     * If true, the model branch is compiled before it becomes live.
     */
    private static boolean compileModelData;

    /**
     * Number of times that a model loaded incrementally is made visible by cloning the
     * model branch.
     */
    private static int stepsPerModel;

    /**
     * Document configuration.
     */
    static Config documentConfig;

    /**
     * PickCanvas for the View and Layer model. Can be used directly, or by the convenience methods in
     * this class.
     */
    private PickCanvas pickCanvas;

    /**
     * Cached state of whether picking is enabled for this view.
     */
    private boolean pickingEnabled = false;

    /**
     * Cached list of picking components.
     */
    private PickableList pickTarget = null;

    static {
        // Both the enabled and hidden bit-fields have bit 0 set. The disabled and visible ones
        // stay empty.
        ENABLED_BITS.set(0);
        HIDDEN_BITS.set(0);
        try {
            documentConfig = Config.load("Document");
        } catch (MissingResourceException e) {
            System.err.println(e);
        }
        // A missing key leaves the optimization off.
        try {
            backFaceCulling = Boolean.valueOf(
                    documentConfig.getString("Optimization.BackFaceCulling"));
        } catch (MissingResourceException e) {
            backFaceCulling = false;
            System.err.println(e);
        }
        try {
            compileModelData = Boolean.valueOf(
                    documentConfig.getString("Optimization.CompileModelData"));
        } catch (MissingResourceException e) {
            compileModelData = false;
            System.err.println(e);
        }
        // A value of 0 means the model is loaded without a live clone. A value of 1 makes a clone
        // but never refreshes it during loading.
        stepsPerModel = documentConfig.getInt("Incremental.StepsPerModel", 0);
    }

    /**
     * Creates a new 3D universe with the specified identifier.
     *
     * @param name Identifier used for this view.
     */
    public Layer3D(String name) {
        super(name);
        stateMutex = new Mutex(1);
        live = false;
        propertyListeners = new PropertyChangeSupport(this);
        properties = new Hashtable();
        properties.put(LayerEvent.MODEL_DATA_LOADED, Boolean.FALSE);
        // The state map and mutexes must exist before initScene, which writes the default state
        // values.
        stateValues = new Hashtable();
        renderMutex = new Mutex(1);
        // This stays -1 until initScene adds the offscreen canvas.
        snapshotCanvasId = -1;
        shapeGroups = new Hashtable();
        initScene();
    }

    /**
     * Renders the layer to the specified graphics, either as a snapshot or as the four
     * quadrant views.
     *
     * @param g2d Graphics resource to which to draw this layer.
     *
     * @param rc Rendering context detailing a set of parameters that are transmitted
     * during rendering that can be used to specify and restrict rendering.
     *
     * @param forClipboard Flag passed by the caller; not used here.
     */
    public void render(
            Graphics2D g2d,
            RenderContext3D rc,
            boolean forClipboard) {
        RenderStateGuard rsg = null;
        // The index is reset before each call. Only the value left after rsg.apply decides between
        // the snapshot path (index 2) and the four quadrants.
        rc.setLayerIndex(-1);
        if (!rc.isVisible()) {
            return;
        }
        if (getProperty(LayerEvent.MODEL_DATA_LOADED).equals(Boolean.FALSE)) {
            return;
        }
        // From here on the guard is restored and renderMutex released on every way out, a failed
        // paint included. Otherwise the next render pass blocks.
        MutexLock lock = Mutex.obtain(renderMutex);
        rsg = new RenderStateGuard(this);
        try {
        rsg.apply(rc);
        if (rc.getLayerIndex() == 2) {
            // A context that is not ready draws nothing but still undoes the guard and releases
            // the lock.
            if (!rc.isReady()) {
                rsg.restore();
                lock.release();
                return;
            }
            // The snapshot renderer is created once, on first use, and draws through the snapshot
            // view.
            if (snapshotRenderer == null) {
                snapshotRenderer = new SnapshotLayer();
                snapshotRenderer.setCanvasIndex(0);
                snapshotRenderer.setFieldOfView(VIEW_ANGLE);
                snapshotRenderer.setContext(snapshotView);
            }
            // The snapshot fills the current clip bounds of the graphics.
            Rectangle2D.Double rect = new Rectangle2D.Double(
                    g2d.getClip().getBounds2D().getX(),
                    g2d.getClip().getBounds2D().getY(),
                    g2d.getClip().getBounds2D().getWidth(),
                    g2d.getClip().getBounds2D().getHeight());
            snapshotRenderer.setBounds(rect);
            Transform3D xformScene = new Transform3D();
            getCanvasHolder(this).getRootTransform().getTransform(xformScene);
            snapshotRenderer.setModelTransform(xformScene);
            // In mode 0, identity projection and view transforms are used, and the extent is the
            // short side over the long side. For example, both 400 x 300 and 300 x 400 give 0.75.
            if (new ClientSettings().getViewTransformMode() == 0) {
                Transform3D xform = new Transform3D();
                snapshotRenderer.setProjectionTransform(xform);
                xform = new Transform3D();
                snapshotRenderer.setViewTransform(xform);
                if (rect.getHeight() < rect.getWidth()) {
                    snapshotRenderer.setExtent(rect.getHeight() / rect.getWidth());
                } else {
                    snapshotRenderer.setExtent(rect.getWidth() / rect.getHeight());
                }
            } else {
                // In any other mode, the main view's transforms are copied. A rectangle that is
                // wider than tall gets height / width, for example 400 x 300 gives 0.75, and any
                // other shape gets 1.0.
                Transform3D parallel = new Transform3D();
                getCanvasHolder(this).getParentTransform().getTransform(parallel);
                snapshotRenderer.setProjectionTransform(parallel);
                Transform3D view = new Transform3D();
                getCanvasHolder(this).getViewTransform().getTransform(view);
                snapshotRenderer.setViewTransform(view);
                if (rect.getHeight() < rect.getWidth()) {
                    snapshotRenderer.setExtent(rect.getHeight() / rect.getWidth());
                } else {
                    snapshotRenderer.setExtent(1.0);
                }
            }
            snapshotRenderer.setProjectionMode(getCanvasHolder(this).getView().
                                               getProjectionPolicy());
            snapshotRenderer.paint(this, g2d, rc);
            ((SimpleCanvas3D) getCanvas3D()).notifyRender(g2d);
        } else {
            // Only missing quadrant renderers are created. After the first call, all four exist.
            if (quadrantTopLeft == null) {
                createQuadrants();
            }
            quadrantTopLeft.paint(this, g2d, rc);
            quadrantTopRight.paint(this, g2d, rc);
            quadrantBottomLeft.paint(this, g2d, rc);
            quadrantBottomRight.paint(this, g2d, rc);
        }
        } finally {
        rsg.restore();
        lock.release();
        }
    }

    /**
     * Renders the four quadrant views.
     *
     * @param rc Rendering context detailing a set of parameters that are transmitted
     * during rendering that can be used to specify and restrict rendering.
     */
    public void render(RenderContext3D rc) {
        RenderStateGuard rsg = null;
        if (getProperty(LayerEvent.MODEL_DATA_LOADED).equals(Boolean.FALSE)) {
            return;
        }
        MutexLock lock = Mutex.obtain(renderMutex);
        rsg = new RenderStateGuard(this);
        try {
        rsg.apply(rc);
        if (quadrantTopLeft == null) {
            createQuadrants();
        }
        quadrantTopLeft.render(rc);
        quadrantTopRight.render(rc);
        quadrantBottomLeft.render(rc);
        quadrantBottomRight.render(rc);
        } finally {
        rsg.restore();
        lock.release();
        }
    }

    /**
     * Returns the page bounds of the entire layer.
     *
     * @return Page bounds that represent the default viewport window.
     */
    public Rectangle getPageBounds() {
        // 52800 x 40800 is 22 x 17 scaled by 2400. It is exactly tiled by the four 26400 x 20400
        // quadrants built in createQuadrants.
        return new Rectangle2D.Double(0.0, 0.0, 52800.0, 40800.0).getBounds();
    }

    /**
     * Returns all of the properties for the view.
     *
     * @return Property key-value pair set.
     */
    public Map getProperties() {
        return properties;
    }

    /**
     * Returns the value for a specified property defined for a view.
     *
     * @return Value stored.
     */
    public Object getProperty(Object key) {
        return properties.get(key);
    }

    /**
     * Sets the value for a specified property defined for a view and notifies the
     * listeners.
     *
     * @param key Name used for property.
     *
     * @param value Value stored.
     */
    public void setProperty(Object key, Object value) {
        properties.put(key, value);
        // The old value is always null and the new value is the key, so the event fires on every
        // call. Listeners receive the key, not the value, and must call getProperty to read the
        // value.
        propertyListeners.firePropertyChange(LayerEvent.VIEW_PROPERTY_NAME, null, key);
    }

    /**
     * Releases the behaviors, canvases, offscreen canvas and locales used by this layer.
     */
    public void release() {
        // Listeners are removed before the canvases and locales are torn down. The offscreen
        // canvas goes back to the pool it was acquired from.
        pickBehavior.removeListener(this);
        frameUpdater.removeItem(this);
        snapshotView.removeAllCanvases();
        canvasHolder.removeAllCanvases();
        BufferedImagePool.release(offscreenCanvas);
        universeHolder.removeAllLocales();
    }

    /**
     * Called just prior to the object being removed as a memory resource.
     *
     * @throws Throwable
     */
    public void finalize() throws Throwable {
        super.finalize();
    }

    public PickableList getPickTarget() {
        return pickTarget;
    }

    public PickCanvas getPickCanvas() {
        return pickCanvas;
    }

    public boolean isPickingEnabled() {
        return pickingEnabled;
    }

    /**
     * Returns the canvas of the main view.
     *
     * @return First canvas of the canvas holder.
     */
    public Canvas3D getCanvas3D() {
        return canvasHolder.getFirstCanvas();
    }

    /**
     * Sets the state parameters associated with this view. While the view is live the
     * value is posted to the scene scheduler; otherwise it is applied to the matching
     * behavior directly.
     *
     * @param key State identifier.
     *
     * @param value New value of the state.
     */
    public void setState(
            LayerProperty key,
            Object value) {
        // Every value is stored, even while the layer is not live. getStoredState and later code
        // can then read the most recently requested value.
        MutexLock lock = Mutex.obtain(stateMutex);
        stateValues.put(key, value);
        // While live and running, values go through the scheduler so that the scene graph is
        // changed on the behavior thread.
        if (live && getCanvasHolder(this).getView().isViewRunning()) {
            // Turning cross section mode off also posts PICKING false, which drives pickToggler
            // and disables picking. Any other bit-field posts true. PICKING is posted before
            // the cross section value itself.
            if (key.equals(LayerProperty.CROSS_SECTION_MODE)) {
                if (value.equals(DISABLED_BITS)) {
                    sceneScheduler.postValue(LayerProperty.PICKING, Boolean.FALSE);
                    stateValues.put(LayerProperty.PICKING, Boolean.FALSE);
                } else {
                    sceneScheduler.postValue(LayerProperty.PICKING, Boolean.TRUE);
                    stateValues.put(LayerProperty.PICKING, Boolean.TRUE);
                }
            } else if (key.equals(LayerProperty.AUTOSPIN)) {
                // The Java3D thread priority is raised to 4 while the orientation mode is on. When
                // it is off, the priority captured in initScene is restored.
                if (value.equals(Boolean.TRUE)) {
                    universeHolder.setJ3DThreadPriority(4);
                } else {
                    universeHolder.setJ3DThreadPriority(defaultThreadPriority);
                }
            }
            sceneScheduler.postValue(key, value);
        } else {
            // While not live, each value is applied straight to its behavior. Keys with no branch
            // here, such as PART_ROTATION, PART_SCALE, PART_TRANSLATION and EXPLODE, are only
            // stored.
            if (key.equals(LayerProperty.VIEW_ROTATION)) {
                viewRotation.execute(value);
            } else if (key.equals(LayerProperty.AUTOSPIN)) {
                if (value.equals(Boolean.TRUE)) {
                    universeHolder.setJ3DThreadPriority(4);
                } else {
                    universeHolder.setJ3DThreadPriority(defaultThreadPriority);
                }
                autospinToggler.execute(value);
            } else if (key.equals(LayerProperty.PREDEFINED_VIEW)) {
                predefinedViewSetter.execute(value);
            } else if (key.equals(LayerProperty.DISPLAY_STYLE)) {
                polygonStyler.execute(value);
            } else if (key.equals(LayerProperty.PROJECTION_POLICY)) {
                projectionPolicySetter.applyProjectionPolicy(value);
            } else if (key.equals(LayerProperty.VIEW_SCALE)) {
                viewScale.execute(value);
            } else if (key.equals(LayerProperty.AUTOSPIN_DIRECTION)) {
                autospinRotationSetter.execute(value);
            } else if (key.equals(LayerProperty.VIEW_TRANSLATION)) {
                viewPan.panViewPlatform(value);
            } else if (key.equals(LayerProperty.BACKGROUND_COLOR)) {
                backgroundUpdater.execute(value);
            } else if (key.equals(LayerProperty.BOUNDING_BOX)) {
                boundsVisibility.setChildSelection(value);
            } else if (key.equals(LayerProperty.RENDER_MODE)) {
                shapeGroupVisibility.setChildSelection(value);
            } else if (key.equals(LayerProperty.CROSS_SECTION_MODE)) {
                // This mirrors the live branch: PICKING follows the cross section mode before
                // the switch mask changes.
                if (value.equals(DISABLED_BITS)) {
                    pickToggler.execute(Boolean.FALSE);
                    stateValues.put(LayerProperty.PICKING, Boolean.FALSE);
                } else {
                    pickToggler.execute(Boolean.TRUE);
                    stateValues.put(LayerProperty.PICKING, Boolean.TRUE);
                }
                crossSectionVisibility.setChildSelection(value);
            } else if (key.equals(LayerProperty.CROSS_SECTION_CURSOR)) {
                cursorSelector.setCursor(value);
            } else if (key.equals(LayerProperty.CROSS_SECTION_TRANSLATION)) {
                sectionTranslator.translatePlane(value);
            } else if (key.equals(LayerProperty.CROSS_SECTION_ROTATION_NS)) {
                sectionRotatorNS.rotateSectionNS(value);
            } else if (key.equals(LayerProperty.CROSS_SECTION_ROTATION_EW)) {
                sectionRotatorEW.rotateSectionEW(value);
            } else if (key.equals(LayerProperty.INITIAL_CROSS_SECTION_PLANE)) {
                sectionPlaneSetter.execute(value);
            } else if (key.equals(LayerProperty.ZOOM_TO_FIT)) {
                fitController.zoomToFit(value);
            } else if (key.equals(LayerProperty.CROSS_SECTION_PLANE_COLOR)) {
                colorUpdater.execute(value);
            } else if (key.equals(LayerProperty.PICKING)) {
                pickToggler.execute(value);
            } else if (key.equals(LayerProperty.BACK_FACE_CULLING)) {
                backFaceCullingSetter.execute(value);
            }
        }
        lock.release();
    }

    /**
     * Returns the state value of the specified property. If the layer is live the value
     * is obtained from the scheduler; otherwise only the CROSS_SECTION_CURSOR_INFO state is
     * computed. A non-null result is stored in the local cache.
     *
     * @param key Identifier of the state property.
     *
     * @return Value of the specified property, or null.
     */
    public Object getState(LayerProperty key) {
        MutexLock lock = Mutex.obtain(stateMutex);
        Object retval = null;
        if (live) {
            // stateMutex is held for the whole wait. setState and getStoredState on other threads
            // block until the scheduler returns a value.
            retval = sceneScheduler.renderAndAwait(key);
        } else {
            if (key.equals(LayerProperty.CROSS_SECTION_CURSOR_INFO)) {
                retval = cursorInfoBehavior.computeCursorInfo();
            }
        }
        // A null result leaves the last cached value in place.
        if (retval != null) {
            stateValues.put(key, retval);
        }
        lock.release();
        return retval;
    }

    /**
     * Returns the last stored value of the specified state property.
     *
     * @param key Identifier of the state property.
     *
     * @return Stored value of the specified property.
     */
    public Object getStoredState(LayerProperty key) {
        MutexLock lock = Mutex.obtain(stateMutex);
        Object value = stateValues.get(key);
        lock.release();
        return value;
    }

    /**
     * Returns the load level of the model: MODE_LARGE if the complexity exceeds
     * {@link #COMPLEXITY_LIMIT}, otherwise MODE_NORMAL.
     *
     * @return Load level.
     */
    public Integer getLoadLevel() {
        Integer retval = MODE_NORMAL;
        // The limit itself still counts as normal. For example, 10000 gives MODE_NORMAL and 10001
        // gives MODE_LARGE.
        if (complexity > COMPLEXITY_LIMIT) {
            retval = MODE_LARGE;
        }
        return retval;
    }

    /**
     * Resets the transform cache and the pick target before a model is built.
     */
    public void clear() {
        // This must be called before attachNode. The content branch itself is seeded with
        // identity, so its direct children inherit no transform.
        nodeTransforms = new Hashtable();
        nodeTransforms.put(new IdentityKey(modelContentBranch), identityTransform);
        pickTarget = null;
    }

    /**
     * Performs all one time operations which can only be performed after geometry is
     * complete and the model centroid is known.
     *
     * @param pickingEnabled If true, picking is set up for this view. It is disabled if
     * the pick target has fewer than two entries.
     *
     * @param pickTarget List of components that may be picked.
     *
     * @param total Complexity of the model.
     */
    public void update(
            boolean pickingEnabled,
            PickableList pickTarget,
            int total) {
        Locale locale = universeHolder.getLocale();
        complexity = total;
        // A pick target with fewer than two entries turns picking off. pickTarget.size() is only
        // read when picking was requested, so a null list is accepted when pickingEnabled is
        // false.
        if (pickingEnabled && pickTarget.size() < 2) {
            pickingEnabled = false;
            pickTarget = null;
        }
        this.pickingEnabled = pickingEnabled;
        // Picks made through this canvas use a 2 pixel tolerance. pickPoint sets the tolerance to
        // 0 for its own pick and restores this value afterwards.
        if( pickingEnabled ) {
            pickCanvas = new PickCanvas(getCanvas3D(),locale);
            pickCanvas.setMode(PickTool.GEOMETRY_INTERSECT_INFO);
            pickCanvas.setTolerance(2f);
            this.pickTarget = pickTarget;
        }
        // compile is only allowed before the branch becomes live, so it must run before it is
        // added to the locale.
        if (compileModelData) {
            modelContentBranch.compile();
        }
        // When loading is incremental, the placeholder clone made in initScene is swapped for the
        // real branch. The clone reference is then dropped so the copied tree can be collected.
        // Otherwise the content branch is added to the locale here for the first time.
        if (stepsPerModel > 0) {
            locale.replaceBranchGraph(liveModelBranch, modelContentBranch);
            liveModelBranch = null;
            System.gc();
        } else {
            locale.addBranchGraph(modelContentBranch);
        }
        locale.addBranchGraph(boundsGroup);
        // This step needs the final model bounds, so it must come after every attachNode call. The
        // clip cursor is centred on the model and sized to 1.1 times the diagonal. For example, a
        // diagonal of 100 gives a cursor 110 across, 10% larger than the model.
        Transform3D xform = new Transform3D();
        xform.setTranslation(new Vector3d(modelBounds.getCenter()));
        modelClipHolder.getRootGroup().setTransform(xform);
        xform = new Transform3D();
        xform.setScale(1.1 * modelBounds.getDiagonal());
        modelClipHolder.getContentGroup().setTransform(xform);
        locale.addBranchGraph(clipGroup);
        /*
                   Translate and scale the view groups to the centroid and size of the
                   model.
         */
        Point3d modelCentroid = modelBounds.getCenter();
        // The view groups are moved to the centroid and scaled by the diagonal. The view and its
        // behaviors therefore work in model-sized units whatever the model's real extent.
        Transform3D xform3d = new Transform3D();
        xform3d.setTranslation(new Vector3d(modelCentroid));
        translationGroup.setTransform(xform3d);
        xform3d = new Transform3D();
        xform3d.setScale( modelBounds.getDiagonal() );
        scaleGroup.setTransform(xform3d);
        /*
                   Set the front and back clip distances for the projection policy.
         */
        MutexLock lock = sceneScheduler.obtainAccessLock();
        // Clip distances are changed while holding the scheduler's access lock, so they do not
        // change halfway through a behavior update.
        if (getCanvasHolder(this).getView().getProjectionPolicy() ==
            View.PERSPECTIVE_PROJECTION) {
            getCanvasHolder(this).setClipDistances(
                    PERSPECTIVE_FRONT_CLIP, PERSPECTIVE_BACK_CLIP);
        } else {
            getCanvasHolder(this).setClipDistances(
                    PARALLEL_FRONT_CLIP, PARALLEL_BACK_CLIP);
        }
        lock.release();
        // Frame updates start and MODEL_DATA_LOADED becomes true only after the scene is complete.
        // Until this point both render methods return without drawing.
        frameUpdater.setEnable(true);
        setProperty(LayerEvent.MODEL_DATA_LOADED, Boolean.TRUE);
        // After update, nodeTransforms is null. Another model build must call clear first, or
        // attachNode will fail.
        nodeTransforms.clear();
        nodeTransforms = null;
    }

    /**
     * Returns the root group scene graph node.
     *
     * @return Local group that contains node instances that represent the scene graph.
     */
    public Group getRootGroup() {
        return modelContentBranch;
    }

    /**
     * Adds the child node to a parent scene graph node, applies the shared appearance
     * attributes to shapes and tracks the model bounds and group transforms.
     *
     * @param parent Scene graph node to which to add the new node.
     *
     * @param child Scene graph node to add.
     *
     * @param info Grouping information for shapes, or null to add the shape directly.
     *
     * @param depth Count used to determine how often the live model is refreshed while
     * it is loaded.
     */
    public void attachNode(Group parent, Node child, LayerBounds info, int depth) {
        SwitchHolder holder = null;
        Transform3D xform = null;
        IdentityKey key = new IdentityKey(parent);
        if (child instanceof Shape3D) {
            Bounds bounds = null;
            Shape3D shape = (Shape3D) child;
            Appearance appearance = shape.getAppearance();
            if (appearance == null) {
                appearance = new Appearance();
            }
            appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
            // All model shapes share one PolygonAttributes, one ColoringAttributes, one Material
            // and one TransparencyAttributes. The behaviors change shading, style and culling on
            // these single objects, so each change reaches every shape at once.
            appearance.setPolygonAttributes(polygonAttributes);
            Geometry geometry = shape.getGeometry();
            // Triangle geometry takes the shared coloring attributes so its shade model can be
            // switched. Line and point geometry takes the shared material and transparency
            // instead. Any other geometry type falls back to the coloring attributes.
            if (geometry instanceof IndexedTriangleStripArray ||
                geometry instanceof IndexedTriangleArray ||
                geometry instanceof TriangleStripArray ||
                geometry instanceof TriangleArray) {
                appearance.setColoringAttributes(coloringAttributes);
            } else if (geometry instanceof IndexedLineStripArray ||
                       geometry instanceof IndexedLineArray ||
                       geometry instanceof IndexedPointArray ||
                       geometry instanceof LineStripArray ||
                       geometry instanceof LineArray ||
                       geometry instanceof PointArray) {
                appearance.setMaterial(material);
                appearance.setTransparencyAttributes(transparencyAttributes);
            } else {
                appearance.setColoringAttributes(coloringAttributes);
            }
            shape.setAppearance(appearance);
            if (info == null) {
                parent.addChild(child);
            } else {
                // Grouped shapes are collected in one SwitchHolder per info.getLast() value. The
                // shape takes the child slot info.getFirst() within that holder.
                if (shapeGroups.containsKey(new Integer(info.getLast()))) {
                    holder = (SwitchHolder) shapeGroups.get(new Integer(info.getLast()));
                } else {
                    holder = new SwitchHolder(MODE_NORMAL.intValue());
                    shapeGroups.put(new Integer(info.getLast()), holder);
                }
                holder.setChildAt(shape, info.getFirst());
                // In the visible case the shape is not added to parent here. Its bounds are
                // transformed with whatever is recorded for the holder's group.
                if (info.isVisible()) {
                    key = new IdentityKey(holder.getGroup());
                } else {
                    // In the other case the holder's switch is registered with
                    // shapeGroupVisibility and added under parent.
                    holder.setGroup(parent);
                    shapeGroupVisibility.addSwitch(holder.getSwitch());
                    parent.addChild(holder.getSwitch());
                }
            }
            // Bounds are transformed by the accumulated transform recorded for the parent, or for
            // the holder group in the visible case. A parent with no recorded entry gets a new
            // Transform3D, which is identity. Parents must therefore be attached before their
            // children, or the shape is placed at the wrong spot in the model bounds.
            if (!nodeTransforms.containsKey(key)) {
                xform = new Transform3D();
            } else {
                xform = (Transform3D) nodeTransforms.get(key);
            }
            bounds = child.getBounds();
            // The bounds are expanded in model coordinates. update and refreshModelClone later
            // centre and scale the view on these accumulated bounds.
            bounds.transform(xform);
            modelBounds.expandBounds(bounds);
            /*
                       When the model is loaded incrementally, refresh the live model
                       branch after every depth / (stepsPerModel - 1) shapes.
             */
            if (stepsPerModel > 1 && depth > 0) {
                stepCounter++;
                // While the model is loaded incrementally, the live clone is refreshed after every
                // depth / (stepsPerModel - 1) shapes. For example, a depth of 1000 and
                // stepsPerModel of 5 give an increment of 250, so the clone is replaced after
                // shapes 250, 500, 750 and 1000. If depth is smaller than stepsPerModel - 1, the
                // increment is 0 and every shape triggers a refresh.
                int increment = (int) (depth / (stepsPerModel - 1));
                if (stepCounter >= increment) {
                    refreshModelClone();
                    stepCounter = 0;
                }
            }
        } else if (child instanceof Group) {
            if (child instanceof TransformGroup) {
                xform = new Transform3D();
                ((TransformGroup) child).getTransform(xform);
                Transform3D transform = null;
                if (!nodeTransforms.containsKey(key)) {
                    transform = identityTransform;
                } else {
                    transform = (Transform3D) nodeTransforms.get(key);
                }
                // An identity TransformGroup stores its parent's Transform3D object itself, with
                // no copy made. A non-identity one stores a new product of the parent transform
                // and its own. Stored transforms are never modified here, so the sharing is
                // harmless.
                if (xform.getBestType() == Transform3D.IDENTITY) {
                    nodeTransforms.put(new IdentityKey(child), transform);
                } else {
                    // This is the parent total times the local transform. The local transform is
                    // applied first, then the ancestors' transforms.
                    Transform3D total = new Transform3D(transform);
                    total.mul(xform);
                    nodeTransforms.put(new IdentityKey(child), total);
                }
            } else {
                Transform3D transform = null;
                if (!nodeTransforms.containsKey(key)) {
                    transform = identityTransform;
                } else {
                    transform = (Transform3D) nodeTransforms.get(key);
                }
                nodeTransforms.put(new IdentityKey(child), transform);
            }
            // Only Shape3D and Group children are attached. A child of any other node type is
            // neither added nor tracked.
            parent.addChild(child);
        }
    }

    /**
     * Replaces the live model branch with a fresh clone of the model content branch so
     * that the model can be seen while it is being built.
     */
    private void refreshModelClone() {
        long startRef = System.currentTimeMillis();
        // cloneTree(false) shares node components such as appearances with the source tree.
        // Changes the behaviors make to the shared attribute objects also show in the clone.
        BranchGroup trunk = (BranchGroup) modelContentBranch.cloneTree(false);
        long nowRef = System.currentTimeMillis();
        long loadTime = nowRef - startRef;
        Status.log(6,
                   "Time to clone the modelContentBranch = " + Long.toString(loadTime));
        // ALLOW_DETACH is required so that the next refresh, or update, can replace this clone in
        // the locale.
        trunk.setCapability(trunk.ALLOW_DETACH);
        Locale locale = universeHolder.getLocale();
        startRef = System.currentTimeMillis();
        locale.replaceBranchGraph(liveModelBranch, trunk);
        nowRef = System.currentTimeMillis();
        loadTime = nowRef - startRef;
        Status.log(6,
                   "Time to replace the live model branch = " + Long.toString(loadTime));
        startRef = System.currentTimeMillis();
        // The view is recentred on the bounds gathered so far, so the partial model stays in view
        // as it grows.
        Transform3D translation = new Transform3D();
        translation.setTranslation(new Vector3d(modelBounds.getCenter()));
        translationGroup.setTransform(translation);
        Transform3D scale = new Transform3D();
        scale.setScale(modelBounds.getDiagonal());
        scaleGroup.setTransform(scale);
        nowRef = System.currentTimeMillis();
        loadTime = nowRef - startRef;
        Status.log(6,
                   "Time to recenter the model branch = " + Long.toString(loadTime));
        liveModelBranch = trunk;
        System.gc();
    }

    /**
     * Registers a listener to be notified when the view properties change.
     *
     * @param listener Listener to add.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyListeners.addPropertyChangeListener(listener);
    }

    /**
     * Removes a property change listener.
     *
     * @param listener Listener to remove.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyListeners.removePropertyChangeListener(listener);
    }

    /**
     * Marks the layer as live and publishes the current cross section cursor info.
     */
    public void dispose() {
        MutexLock lock = Mutex.obtain(stateMutex);
        // After this call, setState posts to the scheduler while the view runs, and getState
        // always queries the scheduler. The property change listeners are called while stateMutex
        // is held.
        live = true;
        CompassState cursorInfo = (CompassState) cursorInfoBehavior.computeCursorInfo();
        if (cursorInfo != null) {
            setProperty(LayerEvent.CROSS_SECTION_IMAGE_PLATE_INFO, cursorInfo);
        }
        lock.release();
    }

    /**
     * Publishes the current cross section cursor info.
     */
    public void refresh() {
        // No property is set when the cursor info is null.
        CompassState cursorInfo = (CompassState) cursorInfoBehavior.computeCursorInfo();
        if (cursorInfo != null) {
            setProperty(LayerEvent.CROSS_SECTION_IMAGE_PLATE_INFO, cursorInfo);
        }
    }

    /**
     * Builds the universe: the view groups, the model, bounds and clip branches, the
     * behaviors that apply the state values, and their default state values.
     */
    private void initScene() {
        universeHolder = new LocaleUniverse();
        // This priority is kept so that leaving orientation mode can restore it.
        defaultThreadPriority = universeHolder.getJ3DThreadPriority();
        BranchGroup controlsBranch = new BranchGroup();
        modelContentBranch = new BranchGroup();
        BranchGroup interactiveBranch = new BranchGroup();
        BranchGroup backgroundBranch = new BranchGroup();
        boundsGroup = new BranchGroup();
        clipGroup = new BranchGroup();
        canvasHolder = new ViewGroup();
        canvasHolder.getOffsetTransform().setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        SimpleCanvas3D onscreenCanvas = new SimpleCanvas3D(false);
        canvasHolder.addCanvas(onscreenCanvas);
        snapshotView = new ViewGroup();
        snapshotView.getOffsetTransform().setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        // The offscreen canvas copies the on-screen canvas's screen size and physical dimensions,
        // so snapshots are projected like the main view.
        offscreenCanvas = BufferedImagePool.acquire(
                SCREEN_WIDTH_PX,SCREEN_HEIGHT_PX);
        Dimension dim = onscreenCanvas.getScreen3D().getSize();
        offscreenCanvas.getScreen3D().setSize(dim);
        double physicalScreenHeight = canvasHolder.getFirstCanvas().getScreen3D().
                                      getPhysicalScreenHeight();
        offscreenCanvas.getScreen3D().setPhysicalScreenHeight(physicalScreenHeight);
        double physicalScreenWidth = canvasHolder.getFirstCanvas().getScreen3D().
                                     getPhysicalScreenWidth();
        offscreenCanvas.getScreen3D().setPhysicalScreenWidth(physicalScreenWidth);
        snapshotCanvasId = snapshotView.addCanvas(offscreenCanvas);
        // The snapshot view's lights start off. Both views' lights may be switched while live.
        snapshotView.getLights().setEnable(false);
        snapshotView.getLights().setLightCapability(Light.ALLOW_STATE_WRITE);
        canvasHolder.getLights().setLightCapability(Light.ALLOW_STATE_WRITE);
        scaleGroup = new TransformGroup();
        scaleGroup.setCapability(scaleGroup.ALLOW_TRANSFORM_READ);
        scaleGroup.setCapability(scaleGroup.ALLOW_TRANSFORM_WRITE);
        // Both views sit under the scale and translation groups, so fitting to the model moves
        // both view platforms together.
        scaleGroup.addChild(canvasHolder);
        scaleGroup.addChild(snapshotView);
        translationGroup = new TransformGroup();
        translationGroup.setCapability(translationGroup.ALLOW_TRANSFORM_READ);
        translationGroup.setCapability(translationGroup.ALLOW_TRANSFORM_WRITE);
        translationGroup.addChild(scaleGroup);
        controlsBranch.addChild(translationGroup);
        // Local-to-vworld read is needed by checkVisibility. Bounds read is needed by isNear.
        modelContentBranch.setCapability(Node.ALLOW_LOCAL_TO_VWORLD_READ);
        modelContentBranch.setCapability(Node.ALLOW_BOUNDS_READ);
        Background background = new Background(WHITE_COLOR);
        background.setApplicationBoundingLeaf(canvasHolder.getBoundingLeaf());
        background.setCapability(Background.ALLOW_COLOR_WRITE);
        backgroundBranch.addChild(background);
        modelBounds = new BoundingBoxShape();
        Switch swtBounds = new Switch();
        swtBounds.setCapability(swtBounds.ALLOW_SWITCH_WRITE);
        swtBounds.addChild(modelBounds);
        boundsGroup.addChild(swtBounds);
        modelClipHolder = new CursorGroup();
        ModelClip clip = modelClipHolder.getClipNode();
        clip.setInfluencingBoundingLeaf(canvasHolder.getBoundingLeaf());
        // The clip's scope names the content branch node itself. The live clone used during
        // loading is a different node and is outside that scope.
        clip.addScope(modelContentBranch);
        Switch swtModelClip = new Switch();
        swtModelClip.setCapability(swtModelClip.ALLOW_SWITCH_WRITE);
        swtModelClip.addChild(modelClipHolder);
        clipGroup.addChild(swtModelClip);
        // Every behavior below is given the same scheduler and bounding leaf. Each gets a default
        // entry in stateValues, so getStoredState returns a value before any setState call.
        sceneScheduler = new PostBehavior(canvasHolder.getView());
        interactiveBranch.addChild(sceneScheduler);
        viewRotation = new RotateXYZBehavior(canvasHolder, false,
                                                   sceneScheduler, LayerProperty.VIEW_ROTATION,
                                                   this);
        viewRotation.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(viewRotation);
        stateValues.put(LayerProperty.VIEW_ROTATION, new Vector3d(0,0,0));
        selectionRotation = new RotateXYZBehavior(canvasHolder, false,
                                                     sceneScheduler,
                                                     LayerProperty.PART_ROTATION, this);
        selectionRotation.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(selectionRotation);
        stateValues.put(LayerProperty.PART_ROTATION, new Vector3d(0,0,0));
        viewScale =
                new ScaleBehavior(canvasHolder.getViewTransform(), false,
                                  sceneScheduler, LayerProperty.VIEW_SCALE, this);
        viewScale.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(viewScale);
        stateValues.put(LayerProperty.VIEW_SCALE,
                        new Vector3d(SCALE_ONE.intValue(), SCALE_ONE.intValue(),
                                     SCALE_ONE.intValue()));
        selectionScale =
                new ScaleBehavior(canvasHolder.getViewTransform(), false,
                                          sceneScheduler, LayerProperty.PART_SCALE, this);
        selectionScale.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(selectionScale);
        stateValues.put(LayerProperty.PART_SCALE,
                        new Vector3d(SCALE_ONE.intValue(), SCALE_ONE.intValue(),
                                     SCALE_ONE.intValue()));
        viewPan =
                new MousePanViewPlatformBehavior(canvasHolder, sceneScheduler,
                                  LayerProperty.VIEW_TRANSLATION, this);
        viewPan.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(viewPan);
        stateValues.put(LayerProperty.VIEW_TRANSLATION, new Point(0, 0));
        selectionPan =
                new MousePanViewPlatformBehavior(canvasHolder, sceneScheduler,
                        LayerProperty.PART_TRANSLATION, this);
        selectionPan.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(selectionPan);
        stateValues.put(LayerProperty.PART_TRANSLATION, new Point(0, 0));
        selectionExplode = new ExplodeBehavior(canvasHolder, sceneScheduler,
                                              LayerProperty.EXPLODE, this);
        selectionExplode.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(selectionExplode);
        stateValues.put(LayerProperty.EXPLODE, new Point(0, 0));
        canvasHolder.getParentTransform().setCapability(Node.ALLOW_LOCAL_TO_VWORLD_READ);
        material = new Material();
        transparencyAttributes = new TransparencyAttributes();
        coloringAttributes = new ColoringAttributes();
        coloringAttributes.setCapability(coloringAttributes.ALLOW_SHADE_MODEL_WRITE);
        // Capabilities must be set now, before the shapes that share these attributes become live.
        // After that they cannot be changed.
        polygonAttributes = new PolygonAttributes();
        polygonAttributes.setCapability(polygonAttributes.ALLOW_MODE_WRITE);
        polygonAttributes.setCapability(polygonAttributes.ALLOW_CULL_FACE_WRITE);
        if (backFaceCulling) {
            polygonAttributes.setCullFace(polygonAttributes.CULL_BACK);
        } else {
            polygonAttributes.setCullFace(polygonAttributes.CULL_NONE);
        }
        polygonAttributes.setBackFaceNormalFlip(true);
        polygonStyler = new SetDisplayStyleBehavior(polygonAttributes,
                coloringAttributes,
                sceneScheduler, LayerProperty.DISPLAY_STYLE);
        polygonStyler.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(polygonStyler);
        stateValues.put(LayerProperty.DISPLAY_STYLE, ShadingMode.SMOOTH);
        predefinedViewSetter =
                new SetPredefinedViewBehavior(canvasHolder, sceneScheduler,
                        LayerProperty.PREDEFINED_VIEW);
        predefinedViewSetter.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(predefinedViewSetter);
        stateValues.put(LayerProperty.PREDEFINED_VIEW, ViewDirection.FRONT);
        projectionPolicySetter = new ProjectionPolicyBehavior(canvasHolder, scaleGroup,
                modelBounds,
                sceneScheduler, LayerProperty.PROJECTION_POLICY);
        projectionPolicySetter.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(projectionPolicySetter);
        stateValues.put(LayerProperty.PROJECTION_POLICY, SCALE_ONE);
        autospinRotation = new InterpolatedRotation(canvasHolder,DEFAULT_ORIENTATION,false,
                this);
        // The autospin rotation starts disabled. The AUTOSPIN state turns it on through
        // autospinToggler.
        autospinRotation.setEnable(false);
        autospinRotation.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(autospinRotation);
        autospinToggler = new SetBehaviorEnableBehavior(autospinRotation, sceneScheduler,
                                                    LayerProperty.AUTOSPIN);
        autospinToggler.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(autospinToggler);
        stateValues.put(LayerProperty.AUTOSPIN, Boolean.FALSE);
        autospinRotationSetter = new SetAutospinRotationBehavior(autospinRotation, sceneScheduler,
                LayerProperty.AUTOSPIN_DIRECTION);
        autospinRotationSetter.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(autospinRotationSetter);
        stateValues.put(LayerProperty.AUTOSPIN_DIRECTION, DEFAULT_ORIENTATION);
        backgroundUpdater = new SetBackgroundColorBehavior(background, sceneScheduler,
                LayerProperty.BACKGROUND_COLOR);
        backgroundUpdater.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(backgroundUpdater);
        stateValues.put(LayerProperty.BACKGROUND_COLOR, WHITE_COLOR);
        boundsVisibility =
                new SwitchChildMaskBehavior(swtBounds, sceneScheduler, LayerProperty.BOUNDING_BOX);
        boundsVisibility.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(boundsVisibility);
        stateValues.put(LayerProperty.BOUNDING_BOX, VISIBLE_BITS);
        crossSectionVisibility =
                new SwitchChildMaskBehavior(swtModelClip, sceneScheduler,
                                        LayerProperty.CROSS_SECTION_MODE);
        crossSectionVisibility.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(crossSectionVisibility);
        stateValues.put(LayerProperty.CROSS_SECTION_MODE, DISABLED_BITS);
        shapeGroupVisibility = new SwitchChildMaskBehavior(sceneScheduler,
                LayerProperty.RENDER_MODE);
        shapeGroupVisibility.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(shapeGroupVisibility);
        stateValues.put(LayerProperty.RENDER_MODE, MODE_NORMAL);
        cursorSelector = new CrossSectionCursorBehavior(modelClipHolder, sceneScheduler,
                LayerProperty.CROSS_SECTION_CURSOR);
        cursorSelector.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(cursorSelector);
        stateValues.put(LayerProperty.CROSS_SECTION_CURSOR, CrossSectionCursor.DEFAULT);
        cursorInfoBehavior = new CrossSectionCursorInfoBehavior(canvasHolder,
                modelClipHolder, sceneScheduler, LayerProperty.CROSS_SECTION_CURSOR_INFO);
        cursorInfoBehavior.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(cursorInfoBehavior);
        sectionTranslator =
                new MouseNormTranslateXSectionPlaneBehavior(
                        canvasHolder, modelClipHolder, cursorInfoBehavior,
                        cursorSelector, sceneScheduler, LayerProperty.CROSS_SECTION_TRANSLATION);
        sectionTranslator.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(sectionTranslator);
        stateValues.put(LayerProperty.CROSS_SECTION_TRANSLATION, new Point(0, 0));
        sectionRotatorNS =
                new MouseRotXSectionPlaneNSBehavior(canvasHolder, modelClipHolder,
                        cursorInfoBehavior, cursorSelector,
                        sceneScheduler, LayerProperty.CROSS_SECTION_ROTATION_NS);
        sectionRotatorNS.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(sectionRotatorNS);
        stateValues.put(LayerProperty.CROSS_SECTION_ROTATION_NS, new Point(0, 0));
        sectionRotatorEW =
                new MouseRotXSectionPlaneEWBehavior(canvasHolder, modelClipHolder,
                        cursorInfoBehavior, cursorSelector,
                        sceneScheduler, LayerProperty.CROSS_SECTION_ROTATION_EW);
        sectionRotatorEW.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(sectionRotatorEW);
        stateValues.put(LayerProperty.CROSS_SECTION_ROTATION_EW, new Point(0, 0));
        sectionPlaneSetter = new SetInitialCrossSectionPlaneBehavior(
                modelClipHolder, sceneScheduler, LayerProperty.INITIAL_CROSS_SECTION_PLANE);
        sectionPlaneSetter.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(sectionPlaneSetter);
        stateValues.put(LayerProperty.INITIAL_CROSS_SECTION_PLANE, ViewPlane.XY_PLANE);
        fitController = new ZoomToFitBehavior(canvasHolder,
                sceneScheduler, LayerProperty.ZOOM_TO_FIT);
        fitController.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(fitController);
        stateValues.put(LayerProperty.ZOOM_TO_FIT, Boolean.TRUE);
        pickBehavior = new AwtEventBehavior(
            canvasHolder.getFirstCanvas(), this);
        pickBehavior.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        // Picking starts disabled. It is enabled through the PICKING state, which follows the
        // cross section mode.
        pickBehavior.setEnable(false);
        interactiveBranch.addChild(pickBehavior);
        pickToggler = new SetBehaviorEnableBehavior(pickBehavior, sceneScheduler,
                                                    LayerProperty.PICKING);
        pickToggler.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(pickToggler);
        frameUpdater = new FrameUpdateBehavior(this);
        // Frame updates stay off until update has finished loading a model.
        frameUpdater.setEnable(false);
        frameUpdater.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(frameUpdater);
        ColoringAttributes ca =
                modelClipHolder.getCursorNode().getAppearance().getColoringAttributes();
        ca.setCapability(ca.ALLOW_COLOR_WRITE);
        colorUpdater = new SetColorBehavior(ca, sceneScheduler,
                              LayerProperty.CROSS_SECTION_PLANE_COLOR);
        colorUpdater.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(colorUpdater);
        Color3f color = new Color3f();
        ca.getColor(color);
        stateValues.put(LayerProperty.CROSS_SECTION_PLANE_COLOR, color);
        backFaceCullingSetter = new SetBackFaceCullingBehavior(polygonAttributes, sceneScheduler,
                LayerProperty.BACK_FACE_CULLING);
        backFaceCullingSetter.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
        interactiveBranch.addChild(backFaceCullingSetter);
        stateValues.put(LayerProperty.BACK_FACE_CULLING, Boolean.FALSE);
        // The frame rate counter is only added when log level 7 is enabled.
        if (Status.willLog(7)) {
            FpsCounterBehavior fps = new FpsCounterBehavior();
            fps.setSchedulingBoundingLeaf(canvasHolder.getBoundingLeaf());
            interactiveBranch.addChild(fps);
        }
        /*
                   Compile the branches before they become live.
         */
        interactiveBranch.compile();
        // Every branch is compiled before it is added to the locale. The content branch is
        // compiled, if configured, and added later in update.
        controlsBranch.compile();
        backgroundBranch.compile();
        boundsGroup.compile();
        clipGroup.compile();
        Locale locale = universeHolder.getLocale();
        locale.addBranchGraph(controlsBranch);
        locale.addBranchGraph(interactiveBranch);
        locale.addBranchGraph(backgroundBranch);
        // With incremental loading, an empty detachable clone stands in for the model until the
        // first refresh.
        if (stepsPerModel > 0) {
            liveModelBranch = (BranchGroup) modelContentBranch.cloneTree(false);
            liveModelBranch.setCapability(liveModelBranch.ALLOW_DETACH);
            locale.addBranchGraph(liveModelBranch);
        }
    }

    /**
     * Creates the renderers of the four quadrant views that have not been created yet.
     */
    private void createQuadrants() {
        Rectangle2D.Double bounds = null;
        if (quadrantTopLeft == null) {
            // Each quadrant is 3 x 8800 = 26400 wide and 2.5 x 8160 = 20400 high, so the four
            // quadrants form a 2 x 2 grid over the page bounds. The layout is top at top-left,
            // isometric at top-right, front at bottom-left and right at bottom-right.
            bounds = new Rectangle2D.Double(0, 0, 3.0 * 8800, 2.5 * 8160);
            quadrantTopLeft = new SnapshotLayer(
                    bounds,
                    snapshotView,
                    snapshotCanvasId,
                    new PredefinedViewTransform(ViewDirection.TOP, true),
                    new Transform3D(),
                    new Transform3D(),
                    View.PARALLEL_PROJECTION,
                    0.0,
                    0.6);
        }
        if (quadrantTopRight == null) {
            bounds = new Rectangle2D.Double(3.0 * 8800, 0, 3.0 * 8800, 2.5 * 8160);
            quadrantTopRight = new SnapshotLayer(
                    bounds,
                    snapshotView,
                    snapshotCanvasId,
                    new PredefinedViewTransform(ViewDirection.ISOMETRIC, true),
                    new Transform3D(),
                    new Transform3D(),
                    View.PARALLEL_PROJECTION,
                    0.0,
                    0.6);
        }
        if (quadrantBottomLeft == null) {
            bounds = new Rectangle2D.Double(0, 2.5 * 8160, 3.0 * 8800, 2.5 * 8160);
            quadrantBottomLeft = new SnapshotLayer(
                    bounds,
                    snapshotView,
                    snapshotCanvasId,
                    new PredefinedViewTransform(ViewDirection.FRONT, true),
                    new Transform3D(),
                    new Transform3D(),
                    View.PARALLEL_PROJECTION,
                    0.0,
                    0.6);
        }
        if (quadrantBottomRight == null) {
            bounds = new Rectangle2D.Double(3.0 * 8800, 2.5 * 8160, 3.0 * 8800, 2.5 * 8160);
            quadrantBottomRight = new SnapshotLayer(
                    bounds,
                    snapshotView,
                    snapshotCanvasId,
                    new PredefinedViewTransform(ViewDirection.RIGHT, true),
                    new Transform3D(),
                    new Transform3D(),
                    View.PARALLEL_PROJECTION,
                    0.0,
                    0.6);
        }
    }

    /**
     * Picks the closest point under the specified mouse location with a tolerance of
     * zero.
     *
     * @param evt Mouse event giving the location.
     *
     * @return Virtual world coordinates of the picked point, or null.
     */
    public Point3d pickPoint(MouseEvent evt) {
        try {
            // If update did not set up picking, a pick canvas is created here with the default
            // tolerance.
            if (pickCanvas == null) {
                pickCanvas = new PickCanvas(getCanvas3D(), universeHolder.getLocale());
                pickCanvas.setMode(PickTool.GEOMETRY_INTERSECT_INFO);
            }
            // The previous tolerance is restored as soon as the pick is made, whatever it hit.
            float tolerance = pickCanvas.getTolerance();
            pickCanvas.setTolerance(0.0f);
            pickCanvas.setShapeLocation(evt);
            PickResult result = pickCanvas.pickClosest();
            pickCanvas.setTolerance(tolerance);
            /*
                       A hit on the grid plane shape returns null.
             */
            SceneGraphPath sgp = result.getSceneGraphPath();
            if (sgp != null && sgp.getObject() instanceof GridPlaneShape) {
                return null;
            }
            // When nothing is hit, pickClosest returns null. The resulting NullPointerException is
            // caught and null is returned. A hit on the grid plane shape also yields null.
            return result.getIntersection(0).getPointCoordinatesVW();
        } catch (NullPointerException e) {
            return null;
        } catch (java.lang.RuntimeException e) {
            return null;
        }
    }

    /**
     * Converts pixel coordinates to virtual world coordinates.
     *
     * @param p Pixel location.
     *
     * @return Virtual world coordinates of the supplied point.
     */
    public Point3d imageToWorld(Point2d p) {
        Canvas3D canvas = canvasHolder.getFirstCanvas();
        Point3d ip = new Point3d();
        // Pixel coordinates are truncated to int. For example, (10.7, 5.2) maps to pixel (10, 5).
        canvas.getPixelLocationInImagePlate( (int) p.x, (int) p.y, ip);
        Transform3D ipToVWorld = new Transform3D();
        canvas.getImagePlateToVworld(ipToVWorld);
        Point3d result = new Point3d();
        ipToVWorld.transform(ip, result);
        return result;
    }

    /**
     * Transforms the specified pixel location to image plate coordinates.
     *
     * @param world Pixel location.
     *
     * @param millimeters Not used.
     *
     * @return Image plate coordinates of the specified point.
     */
    public Point3d pixelToImagePlate(Point2d world, boolean millimeters) {
        Canvas3D canvas = canvasHolder.getFirstCanvas();
        Point3d ip = new Point3d();
        canvas.getPixelLocationInImagePlate(world, ip);
        return ip;
    }

    /**
     * Transforms the specified point from image plate coordinates to virtual world
     * coordinates.
     *
     * @param world Location in image plate coordinates.
     *
     * @param millimeters Not used.
     *
     * @return Virtual world coordinates of the specified point.
     */
    public Point3d imagePlateToWorld(Point3d world, boolean millimeters) {
        Canvas3D canvas = canvasHolder.getFirstCanvas();
        Transform3D ipToVWorld = new Transform3D();
        canvas.getImagePlateToVworld(ipToVWorld);
        Point3d result = new Point3d();
        ipToVWorld.transform(world, result);
        return result;
    }

    /**
     * Transforms the specified point from virtual world to image plate coordinates.
     *
     * @param world Location in virtual world coordinates.
     *
     * @return Image plate coordinates of the specified point.
     */
    public Point3d worldToImagePlate(Point3d world) {
        Canvas3D canvas = canvasHolder.getFirstCanvas();
        Transform3D ipToVWorld = new Transform3D();
        canvas.getImagePlateToVworld(ipToVWorld);
        try {
            // If the matrix is singular, a stack trace is printed and the result is still
            // computed.
            ipToVWorld.invert();
        } catch (SingularMatrixException exc) {
            exc.printStackTrace();
        }
        Point3d result = new Point3d();
        ipToVWorld.transform(world, result);
        return result;
    }

    /**
     * Transforms the specified point from virtual world to pixel coordinates.
     *
     * @param world Location in virtual world coordinates.
     *
     * @param millimeters Not used.
     *
     * @return Pixel location of the specified point.
     */
    public Point2d worldToPixel(Point3d world, boolean millimeters) {
        Point2d result = new Point2d();
        canvasHolder.getFirstCanvas().getPixelLocationFromImagePlate(worldToImagePlate(world), result);
        return result;
    }

    /**
     * Computes the pixel location of a model point and, if requested, checks by picking
     * whether the point is visible.
     *
     * @param pt Model coordinates of the point in question.
     *
     * @param point Receives the pixel location of the point.
     *
     * @param pick Flag when set will determine if the point is obscured by picking at
     * its pixel location.
     *
     * @param millimeter Not used.
     *
     * @return False only if a pick found a different point; true otherwise.
     */
    public boolean checkVisibility(Point3d pt, Point2d point, boolean pick,
                                   boolean millimeter) {
        Point3d p = new Point3d(pt);
        Transform3D t3d = new Transform3D();
        // The point is taken from the content branch's local coordinates to the world, then to the
        // image plate, and from there to pixels written into point.
        modelContentBranch.getLocalToVworld(t3d);
        Transform3D t3d2 = new Transform3D();
        Canvas3D canvas3d = canvasHolder.getFirstCanvas();
        canvas3d.getVworldToImagePlate(t3d2);
        t3d.transform(p);
        t3d2.transform(p);
        canvas3d.getPixelLocationFromImagePlate(p, point);
        if (pick) {
            MouseEvent mouseEvent = null;
            try {
                // Only the x and y of this synthetic event are used by the pick.
                mouseEvent = new MouseEvent(canvas3d, 0,
                                            0, 0, (int) point.x, (int) point.y, 0, 0, 500,
                                            false, 0);
                p = pickPoint(mouseEvent);
            } catch (NullPointerException exc) {
                return true;
            } catch (java.lang.RuntimeException rte) {
                return true;
            }
            // When nothing was picked, or the pick threw, the point counts as visible.
            if (p == null) {
                return true;
            } else {
                return isNear(pt, p);
            }
        } else {
            return true;
        }
    }

    /**
     * Returns true when two points are within a tolerance in each coordinate. The
     * tolerance is 1/130 of the model's bounding sphere radius, or 0.01 otherwise.
     *
     * @param a First point in the pair
     * @param b Second point in the supplied pair
     *
     * @return True if each point coordinate is within the tolerance.
     */
    private boolean isNear(Point3d a, Point3d b) {
        double dx, dy, dz;
        double eps = 0.01;
        dx = Math.abs(a.x - b.x);
        dy = Math.abs(a.y - b.y);
        dz = Math.abs(a.z - b.z);
        Bounds modelBounds = modelContentBranch.getBounds();
        // The tolerance is the bounding sphere radius divided by 130. For example, a radius of 130
        // gives 1.0. Bounds of any other kind keep 0.01.
        if (modelBounds instanceof BoundingSphere) {
            eps = ( (BoundingSphere) modelBounds).getRadius() / 130.0;
        }
        // Each axis is compared separately with strict less-than. A difference exactly equal to
        // eps is not near.
        if (dx < eps && dy < eps && dz < eps) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds an overlay painter to the SimpleCanvas3D of this layer.
     *
     * @param p Overlay that can be drawn on top of the model
     */
    public void setOverlay(Painter2D p) {
        SimpleCanvas3D canvas = (SimpleCanvas3D) canvasHolder.getFirstCanvas();
        // With no canvas, a stack trace is printed and no listener is added.
        if (canvas == null) {
            new NullPointerException("Canvas3D has not been initialized").printStackTrace();
        } else {
            canvas.addRenderListener(p);
        }
    }

    /**
     * Removes an overlay painter from the SimpleCanvas3D of this layer.
     *
     * @param p Overlay added by setOverlay
     */
    public void removeOverlay(Painter2D p) {
        ((SimpleCanvas3D) canvasHolder.getFirstCanvas()).removeRenderListener(p);
    }

    /**
     * Returns the canvas holder of the specified layer.
     *
     * @return ViewGroup containing the layer's canvas.
     */
    static ViewGroup getCanvasHolder(Layer3D layer3d) {
        return layer3d.canvasHolder;
    }

    /**
     * Returns the canvas holder of this layer.
     *
     * @return ViewGroup containing the layer's canvas.
     */
    ViewGroup getCanvasHolder() {
        return canvasHolder;
    }

    /**
     * Returns the universe holder of this layer.
     *
     * @return The universe at the root of the scene graph.
     */
    LocaleUniverse getUniverseHolder() {
        return universeHolder;
    }

    /**
     * Returns the universe holder of the specified layer.
     *
     * @return The universe at the root of the scene graph.
     */
    static LocaleUniverse getUniverseHolder(Layer3D layer3d) {
        return layer3d.universeHolder;
    }
}
