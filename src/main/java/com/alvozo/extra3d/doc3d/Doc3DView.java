package com.alvozo.extra3d.doc3d;

import com.alvozo.d.DocFlags;
import com.alvozo.d.DocObject;
import com.alvozo.d.DocumentBase;
import com.alvozo.d.LayerKey;
import com.alvozo.d.PropertySource;
import com.alvozo.d.Renderer;
import com.alvozo.d.ViewEssence;
import com.alvozo.d.ViewId;
import com.alvozo.d.CommandException;
import com.alvozo.d.UnsupportedActionException;
import com.alvozo.doc.layer.CadLayer;
import com.alvozo.extra3d.callout.Painter2D;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.extra3d.doc3d.layer.LayerEvent;
import com.alvozo.extra3d.doc3d.layer.LayerProperty;
import com.alvozo.extra3d.doc3d.layer.RenderContext3D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.vecmath.Color3f;

/**
 * The <code>Doc3DView</code> represents one layer in a document. It represents a scene in
 * the 3D world.
 *
 */

public class Doc3DView implements DocObject, PropertySource, PropertyChangeListener, Painter2D {
	/**
	 * The single layer this view shows; copies share it with the original.
	 */
	protected Layer3D layer;
	public Doc3D doc;
	/**
	 * Layers by layer id, read by getViewProperty for LayerKey lookups; an id not in it raises
	 * IllegalArgumentException there.
	 */
	Map layers;
	List layerList;
	PropertyChangeSupport changeSupport;
	Map viewProperties;
	private Doc3DViewEssence essence;
	/**
	 * Renderers keyed by level, so painting runs in ascending level order. Guarded by
	 * synchronizing on the map itself.
	 */
	TreeMap renderers = new TreeMap();
	
	public Doc3DView(Doc3D doc) throws Exception {
		this.doc = doc;
		layer = doc.getLayer();
		layers = new HashMap();
		layers.put(layer.getLayerId(), layer);
		layerList = new LinkedList();
		layerList.add(layer);
		viewProperties = new Hashtable();
		// From here on, layer events reach propertyChange and the layer paints this view as its
		// overlay.
		layer.addPropertyChangeListener(this);
		layer.setOverlay(this);
		essence = new Doc3DViewEssence("model");
		// Must be created before setProperty below, which fires through it.
		changeSupport = new PropertyChangeSupport(this);
		setProperty(View3DProperty.MODEL_DATA_LOADED, layer.getProperty(LayerEvent.MODEL_DATA_LOADED));
	}

	private Doc3DView() {}
	
	/**
	 * Return a copy of the view.  The instance of the document and the Layer3D object associated with it are shared.
	 */
	public DocObject copy() {
		// The copy shares doc, layer and layerList with this view but gets its own layer map,
		// property map, listeners and an empty renderer map. It is not registered with the layer
		// as listener or overlay.
		Doc3DView copy = new Doc3DView();
		copy.doc = doc;
		copy.layers = new HashMap();
		copy.layers.putAll(layers);
		copy.essence = new Doc3DViewEssence("model");
		copy.layerList = layerList;
		copy.changeSupport = new PropertyChangeSupport(copy);
		copy.viewProperties = new Hashtable();
		copy.viewProperties.putAll(viewProperties);
		copy.layer = layer;
		return copy;
	}

	public DocumentBase getDocument() {
		return doc;
	}
	
	/**
	 * return the current layer list used in the view.  The list holds just one layer.
	 */
	public List getLayerList() {
		return layerList;
	}
	
	public boolean supports(Object key) {
		return true;
	}

	/**
	 * Set a view property, forward it to the layer and notify the listeners.
	 */
	public void setProperty(Object key, Object value) {
		// Every key is stored, but only the keys below are passed on to the layer; any other key
		// is only stored and announced.
		viewProperties.put(key, value);
		if (key.equals(View3DProperty.DISPLAY_STYLE))
			layer.setState(LayerProperty.DISPLAY_STYLE, value);
		else if (key.equals(View3DProperty.PERSPECTIVE_PROJECTION)) {
			// Drops the cached plate info so the next getViewProperty reads it again from the
			// layer's CROSS_SECTION_CURSOR_INFO state.
			viewProperties.remove(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO);
			if (value.equals(Boolean.TRUE))
				layer.setState(LayerProperty.PROJECTION_POLICY, Layer3D.SCALE_ONE);
			else
				layer.setState(LayerProperty.PROJECTION_POLICY, Layer3D.SCALE_ZERO);
		} else if (key.equals(View3DProperty.PREDEFINED_VIEW)) {
			viewProperties.remove(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO);
			layer.setState(LayerProperty.PREDEFINED_VIEW, value);
		} else if (key.equals(View3DProperty.AUTOSPIN)) {
			viewProperties.remove(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO);
			layer.setState(LayerProperty.AUTOSPIN, value);
		} else if (key.equals(View3DProperty.AUTOSPIN_DIRECTION)) {
			viewProperties.remove(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO);
			layer.setState(LayerProperty.AUTOSPIN_DIRECTION, value);
		} else if (key.equals(DocFlags.BACKGROUND_COLOR)) {
			// The value must be a java.awt.Color.
			layer.setState(LayerProperty.BACKGROUND_COLOR, new Color3f((Color)value));
		} else if (key.equals(View3DProperty.BOUNDING_BOX)) {
			if (value.equals(Boolean.TRUE))
				layer.setState(LayerProperty.BOUNDING_BOX, Layer3D.HIDDEN_BITS);
			else	
				layer.setState(LayerProperty.BOUNDING_BOX, Layer3D.VISIBLE_BITS);
		} else if (key.equals(View3DProperty.CURSOR))
			layer.setState(LayerProperty.RENDER_MODE, value);
		else if (key.equals(View3DProperty.CROSS_SECTION)) {
			viewProperties.remove(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO);
			if (value.equals(Boolean.TRUE))
				layer.setState(LayerProperty.CROSS_SECTION_MODE, Layer3D.ENABLED_BITS);
			else
				layer.setState(LayerProperty.CROSS_SECTION_MODE, Layer3D.DISABLED_BITS);
		} else if (key.equals(View3DProperty.DISPLAYED_CROSS_SECTION_CURSOR))
			layer.setState(LayerProperty.CROSS_SECTION_CURSOR, value);
		else if (key.equals(View3DProperty.INITIAL_CROSS_SECTION_PLANE)) {
			viewProperties.remove(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO);
			layer.setState(LayerProperty.INITIAL_CROSS_SECTION_PLANE, value);
		} else if (key.equals(View3DProperty.LINE_WIDTH)) {
			viewProperties.remove(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO);
			layer.setState(LayerProperty.ZOOM_TO_FIT, value);
		} else if (key.equals(View3DProperty.CROSS_SECTION_PLANE_COLOR)) 
			layer.setState(LayerProperty.CROSS_SECTION_PLANE_COLOR, new Color3f((Color)value));
		else if (key.equals(View3DProperty.BACK_FACE_CULLING))
			layer.setState(LayerProperty.BACK_FACE_CULLING, value);
		// Old value is null, so the event always fires; listeners get the key as the new value,
		// not the property value.
		changeSupport.firePropertyChange("viewProperty", null, key);
	}

	public Integer getIndex() {
		return layer.getLoadLevel();
	}

	/**
	 * return the view Rectangle in un-transformed coordinates.
	 */
	public Rectangle2D getBoundsInView() {
		// The bounds are the canvas component's location and size, with no view transform applied.
		getViewTransform();
		return new Rectangle2D.Double(getComponent().getX(), getComponent().getY(), getComponent().getWidth(), getComponent().getHeight());
	}

	/**
	 * Get the object stored under the name <code>key</code>.  For DocFlags.LAYER_IDS, the layer ids are returned.
	 * For key instances of <code>LayerKey</code>, the shorts associated with the values of the key are returned.
	 */
	public Object getProperty(Object key) {
		Object value = null;
		// Lazily cached: read from the layer's CROSS_SECTION_CURSOR_INFO state when absent and
		// stored only if not null.
		if (key.equals(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO)) {
			value = viewProperties.get(key);
			if (value == null) {
				value = layer.getState(LayerProperty.CROSS_SECTION_CURSOR_INFO);
				if (value != null)
					viewProperties.put(key, value);
			}
			return value;
		} else if (key.equals(DocFlags.LAYER_IDS)) {
			String ids[] = new String[1];
			ids[0] = layer.getLayerId();
			value = ids;
			return value;
		} else if (key instanceof LayerKey) {
			LayerKey layerKey = (LayerKey)key;
			CadLayer thisLayer = (CadLayer)layers.get(layerKey.layerName);
			if (thisLayer == null) throw new IllegalArgumentException("Unknown layer " + layerKey.layerName);
			// For "CADLayers" the result lists every index, e.g. a count of 3 gives {0, 1, 2}.
			// Other kinds fall through to the general lookup.
			if (layerKey.kind.equals("CADLayers")) {
				int count = thisLayer.getCount();
				short result[] = new short[count];
				for (short i = 0; i < result.length; i++)
					result[i] = i;
				return result;
			}
		} if (viewProperties.containsKey(key))
			value = viewProperties.get(key);
		else { 
			// call the doc's getProperty() method.
			value = doc.getProperty(key);
			if (value != null)
				return value;
		}	
		return value;
	}

	public Map getViewProperties() {
		// Refreshes the cached plate info first when the layer has one. The returned map is the live
		// property map, so changes to it change this view.
		Object plateInfo = layer.getState(LayerProperty.CROSS_SECTION_CURSOR_INFO);
		if (plateInfo != null)
			viewProperties.put(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO, plateInfo);
		return viewProperties;
	}

	/**
	 * Update the view properties contained in this doc to match 'map'.   Additional
	 * properties contained in 'this' will be left alone.
	 */
	public void setViewProperties(Map map) {
		// Each entry goes through setProperty, so each fires its own event; keys absent from
		// map are kept.
		for (Iterator p = map.entrySet().iterator(); p.hasNext(); ) {
			Map.Entry entry = (Map.Entry)p.next();
			setProperty(entry.getKey(), entry.getValue());
		}	
	}
	
	public void updateViewProperties(Map newProperties) {
		setViewProperties(newProperties);
	}
	
	public ViewId getViewId() {
		return new Doc3DViewId("model");
	}
	
	public ViewEssence getEssence(String essenceName) {
		// Only "3D" yields an essence; any other name gives null.
		if (essenceName.equals("3D"))
			return new Doc3DViewEssence("model");
		else
			return null;
	}
	
	/**
		 * Return true if the given <code>ViewEssence</code> is a <code>Doc3DViewEssence</code> equal to this view's essence.
		 * @param essence	the <code>ViewEssence</code> to examine.
		 * @return			true if the ViewEssence matches this view.
		 */
		public boolean matchesEssence(ViewEssence essence) {
			// Essences of other types never match.
			if (essence instanceof Doc3DViewEssence)
				return essence.equals(this.essence);
			else
				return false;
		}

	public Component getComponent() {
		return layer.getCanvas3D();
	}
	
	public void addRenderer(Renderer rendererIn, int level) {
		synchronized (renderers) {
			// A renderer added at a level already in use replaces the one there.
			renderers.put(new Integer(level), rendererIn);
		}
	}

	/**
	 * remove a renderer.
	 */
	public void removeRenderer(Renderer rendererIn) {
		synchronized (renderers) {
			for (Iterator i = renderers.entrySet().iterator(); i.hasNext(); ) {
				Map.Entry entry = (Map.Entry)i.next();
				// Matches by identity and removes only the first match; returning right away keeps
				// the iteration from running on after the map has changed.
				if (entry.getValue() == rendererIn) {
					renderers.remove(entry.getKey());
					return;
				}
			}
		}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
	
	/**
	 * Callers must hold the renderers lock, as paint does.
	 */
	Iterator rendererIterator() {
		return renderers.values().iterator();
	}
	
	public AffineTransform getViewTransform() {
		AffineTransform result = (AffineTransform)DocFlags.getProperty(this, DocFlags.VIEW_TRANSFORM, new AffineTransform());
		// Returns a copy so callers can change it without touching the stored transform; an
		// identity transform is passed as the default.
		return new AffineTransform(result);
	}
	
	
	public Rectangle2D getClipBounds() {
		return null;
	}
	
	/**
	 * paint the view to 'target'.
	 */
	public void paintTo(Graphics target) {
		paintLayers(target, true);
	}
	
	public void paintLayers(Graphics target, boolean forPrint) {
		if (!forPrint) return;
		Graphics2D target2D = (Graphics2D)target;
		// Saved and restored so the view transform does not stay on the caller's Graphics.
		AffineTransform save = target2D.getTransform();
		target2D.transform(getViewTransform());
		int mode = 2;
		RenderContext3D context = new RenderContext3D(layer, viewProperties, forPrint, mode);
		layer.render(target2D, context, forPrint);
		target2D.setTransform(save);
	}


	
	/**
	 *  paint the renderers that are attached to this view.
	 */
	public void paint(Graphics target, boolean forPrint) {
		Graphics2D target2D = (Graphics2D)target;
		// iterate through all the renderers
		synchronized (renderers) {
			for (Iterator i = rendererIterator(); i.hasNext(); ) {
				Renderer r = (Renderer)i.next();
				// A renderer is in print mode only during its own paint call and is left out of it
				// afterwards.
				r.setForPrint(forPrint);
				r.render(target2D, this);
				r.setForPrint(false);
			}
		}
	}

	/**
	 * Set the new value for the specified action
	 */
	public void performAction(Object action, Object value) throws CommandException {
		// Cleared for every action, including one that is then rejected.
		viewProperties.remove(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO);
		if (action.equals(ViewModelAction.ROTATE_VIEW_XYZ))
			layer.setState(LayerProperty.VIEW_ROTATION, value);
		else if (action.equals(ViewModelAction.PART_ROTATE_VIEW_XYZ))
			layer.setState(LayerProperty.PART_ROTATION, value);
		else if (action.equals(ViewModelAction.TRANSLATE_VIEW))
			layer.setState(LayerProperty.VIEW_TRANSLATION, value);
		else if (action.equals(ViewModelAction.PART_TRANSLATE_VIEW))
			layer.setState(LayerProperty.PART_TRANSLATION, value);
		else if (action.equals(ViewModelAction.SCALE_VIEW))
			layer.setState(LayerProperty.VIEW_SCALE, value);
		else if (action.equals(ViewModelAction.PART_SCALE_VIEW))
			layer.setState(LayerProperty.PART_SCALE, value);
		else if (action.equals(ViewModelAction.NORMAL_TRANSLATE_CROSS_SECTION_PLANE))
			layer.setState(LayerProperty.CROSS_SECTION_TRANSLATION, value);
		else if (action.equals(ViewModelAction.ROTATE_CROSS_SECTION_PLANE_NS))
			layer.setState(LayerProperty.CROSS_SECTION_ROTATION_NS, value);
		else if (action.equals(ViewModelAction.ROTATE_CROSS_SECTION_PLANE_EW))
			layer.setState(LayerProperty.CROSS_SECTION_ROTATION_EW, value);
		else if (action.equals(ViewModelAction.EXPLODE))
			layer.setState(LayerProperty.EXPLODE, value);
		else
			throw new UnsupportedActionException(action.toString() + "is not a supported action for a Doc3DViewModelMode.");
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals(LayerEvent.VIEW_PROPERTY_NAME)) {
			// The event's new value is the key; the value is read back from the layer. Only the
			// two keys below are mirrored, others are ignored.
			Object key = event.getNewValue();
			Object value = layer.getProperty(key);
			if (key.equals(LayerEvent.MODEL_DATA_LOADED))
				setProperty(View3DProperty.MODEL_DATA_LOADED, value);
			else if (key.equals(LayerEvent.CROSS_SECTION_IMAGE_PLATE_INFO))
				setProperty(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO, value);
		}
	}
	
	public void release() {
		layer.removePropertyChangeListener(this);
		layer.removeOverlay(this);
	}

}
