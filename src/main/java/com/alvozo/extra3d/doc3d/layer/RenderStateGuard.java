/*
 * Temporarily puts a Layer3D into the state that a render context asks for, then puts it back.
 * apply stops the view, turns off its lights, runs the Java 3D threads at the caller's priority,
 * saves five stored layer states and overwrites them from the context. restore writes the saved
 * values back, resets the priority, then turns the lights and view back on. Each apply should be
 * followed by restore before the next apply, because a second apply would save the
 * already-overridden states.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.extra3d.doc3d.ShadingMode;
import com.alvozo.extra3d.doc3d.View3DProperty;

import java.awt.Color;

import javax.vecmath.Color3f;

class RenderStateGuard
{
    private final Layer3D layer;
    /**
     * True only between apply and restore.
     */
    private boolean active;
    private int savedPriority;
    private Object savedColor;
    private Object savedAxisMode;
    private Object savedCrossSection;
    private Object savedDisplayStyle;
    private Object savedBackFaceCulling;

    RenderStateGuard(Layer3D layer)
    {
        this.layer = layer;
        this.active = false;
    }

    public void apply(RenderContext3D context)
    {

        // The view stays stopped and its lights off until restore turns them on again.
        layer.getCanvasHolder().getView().stopView();
        layer.getCanvasHolder().getLights().setEnable(false);

        // The Java 3D threads run at the calling thread's priority until restore puts the saved
        // value back.
        savedPriority = layer.getUniverseHolder().getJ3DThreadPriority();
        layer.getUniverseHolder().setJ3DThreadPriority(Thread.currentThread().getPriority());


        savedColor = layer.getStoredState(LayerProperty.BACKGROUND_COLOR);
        savedAxisMode = layer.getStoredState(LayerProperty.BOUNDING_BOX);
        savedCrossSection = layer.getStoredState(LayerProperty.CROSS_SECTION_MODE);
        savedDisplayStyle = layer.getStoredState(LayerProperty.DISPLAY_STYLE);
        savedBackFaceCulling = layer.getStoredState(LayerProperty.BACK_FACE_CULLING);

        // Printing always forces a white background; otherwise the context's color is used,
        // defaulting to white. The value must be a Color for the cast below.
        Object colorState = context.isPrinting()
                ? new Color(1.0f, 1.0f, 1.0f)
                : context.getProperty(View3DProperty.BACKGROUND_COLOR, Color.white);

        layer.setState(LayerProperty.BACKGROUND_COLOR, new Color3f((Color) colorState));

        if (context.getProperty(View3DProperty.BOUNDING_BOX, Boolean.FALSE).equals(Boolean.TRUE))
        {
            layer.setState(LayerProperty.BOUNDING_BOX, Layer3D.HIDDEN_BITS);
        }
        else
        {
            layer.setState(LayerProperty.BOUNDING_BOX, Layer3D.VISIBLE_BITS);
        }

        // Cross-section mode is enabled only when the property equals Boolean.TRUE; a missing
        // property counts as FALSE.
        if (context.getProperty(View3DProperty.CROSS_SECTION, Boolean.FALSE).equals(Boolean.TRUE))
        {
            layer.setState(LayerProperty.CROSS_SECTION_MODE, Layer3D.ENABLED_BITS);
        }
        else
        {
            layer.setState(LayerProperty.CROSS_SECTION_MODE, Layer3D.DISABLED_BITS);
        }

        // A missing display style falls back to SMOOTH shading, and a missing culling property
        // falls back to FALSE.
        Object shadeProperty = context.getProperty(View3DProperty.DISPLAY_STYLE, ShadingMode.SMOOTH);
        layer.setState(LayerProperty.DISPLAY_STYLE, shadeProperty);

        Object cullingState = context.getProperty(View3DProperty.BACK_FACE_CULLING, Boolean.FALSE);
        layer.setState(LayerProperty.BACK_FACE_CULLING, cullingState);

        this.active = true;
    }

    public void restore()
    {
        // Without an earlier apply there are no saved values, so nothing is touched.
        if (!this.active)
        {
            return;
        }

        layer.setState(LayerProperty.BOUNDING_BOX, savedAxisMode);
        layer.setState(LayerProperty.CROSS_SECTION_MODE, savedCrossSection);
        layer.setState(LayerProperty.DISPLAY_STYLE, savedDisplayStyle);
        layer.setState(LayerProperty.BACKGROUND_COLOR, savedColor);
        layer.setState(LayerProperty.BACK_FACE_CULLING, savedBackFaceCulling);

        layer.getUniverseHolder().setJ3DThreadPriority(savedPriority);

        // Lights and view come back only after every layer state and the priority have been
        // restored.
        layer.getCanvasHolder().getLights().setEnable(true);
        layer.getCanvasHolder().getView().startView();

        this.active = false;
    }
}
