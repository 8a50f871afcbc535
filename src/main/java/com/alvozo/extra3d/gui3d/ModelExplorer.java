package com.alvozo.extra3d.gui3d;

import com.alvozo.gui.DocumentWindow;
import com.alvozo.c.PropertyStore;
import com.alvozo.c.Toolbox;
import com.alvozo.client.MeasureToggle;
import com.alvozo.client.SceneListener;
import com.alvozo.client.ViewCafe;
import com.alvozo.d.DocFlags;

import java.awt.Container;


class ModelExplorer extends MeasureToggle
{
  // reference to panel in which model explorer appears
  ModelExplorerPanel panel = null;

  // construct and initialize toggle component
  public ModelExplorer( ViewCafe client ,
                        PropertyStore registry ,
                        Container controlPanel ,
                        Boolean initiallyVisible ,
                        Toolbox parent )
  {
    super( client , registry , controlPanel , initiallyVisible , parent );

  }

  // create model explorer view as scene listener
  public SceneListener createView()
  {
    // The panel is kept so that activate and deactivate can reach it. It stays null until
    // createView has run, which is why those methods check it.
    panel = new ModelExplorerPanel( client );
    return panel;
  }

  // on deactivate, clear current selection and turn off part picking
  public void deactivate()
  {
    super.deactivate();
    if( panel != null ) {
      // Clear the selection before picking is turned off.
      panel.selectPart( null );
      panel.setPickEnabled( false );
    }
  }

  // on activate, turn on part picking
  public void activate()
  {
    super.activate();
    if( panel != null ) {
      panel.setPickEnabled( true );
    }
  }

  // update enabled state
  protected void refreshEnabled( DocumentWindow window )
  {
    super.refreshEnabled( window );
    // This runs after the superclass refresh, so isAvailable decides the final enabled state.
    setEnabled( isAvailable() );
  }

  // initialize toggle text
  protected void initLabels()
  {
    title = client.getString( "Dialog.ModelExplorer.Title" , "Model Explorer" );
    onCommand = "View.ModelExplorerOn";
    offCommand = "View.ModelExplorerOff";
    toggleCommand = "View.ToggleModelExplorer";
    actionName = "ToggleModelExplorer";
    settingKey = DocFlags.MODEL_EXPLORER;
  }

  // available only for a 3D view in solids mode that is neither a thumbnail nor locked
  protected boolean isAvailable()
  {
    // Thumbnail and locked views are rejected before the mode is checked. Any view that is not 3D
    // is unavailable.
    if( viewState.is3D() && !viewState.displayMode.equals( "thumbnail" ) && !viewState.locked ) {
      return viewState.isActiveMode( 2 );
    }
    return false;
  }

}
