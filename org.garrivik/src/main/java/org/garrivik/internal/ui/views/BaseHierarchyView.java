/*
 * Shows a tree of structured quality elements above a read-only description pane, inside an
 * Eclipse view that uses a page book to switch to a placeholder label when there is no root.
 * createPartControl builds the widgets, sets the content and label providers, and hooks selection,
 * double-click and context-menu handling. Subclasses supply the texts, the actions and the
 * reaction to a selection. Tree selection sets lastSelected, which drives the description pane.
 * refreshInput rebuilds the tree from currentRoot on the UI thread and does nothing until
 * createPartControl has created the page book.
 */
package org.garrivik.internal.ui.views;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.ViewPart;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.structure.IStructuredQualityElement;
import org.garrivik.internal.core.resources.StructureConstructor;

public abstract class BaseHierarchyView extends ViewPart
{
	protected PageBook fPagebook;
	protected TreeViewer viewer;
	protected SashForm fTreeSplitter;
	protected Label fNoAvailable;
	
	protected Label treeTitle;
	protected ViewForm descriptionForm;
	protected Label descriptionTitel;
	protected Text descriptionText;
	/**
	 * Set from outside before calling refreshInput; null makes refreshInput show the placeholder
	 * page instead of the tree.
	 */
	public IStructuredQualityElement currentRoot;
	// the same as selected but only set if it is a IStructuredQualityElement
	protected IStructuredQualityElement lastSelected;
	protected HierarchyTreeContentProvider contentProvider;
	protected HierarchyTreeLabelProvider labelProvider;
	/**
	 * Null or empty makes refreshInput expand two levels. Otherwise its entries are matched with
	 * equals against nodes, walking down from currentRoot.
	 */
	protected Object[] expandedElements = null;
	// wrapping, vertical scrolling only
	private int descriptionStyleOnlyVScroll = SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.LEFT;
	// no wrapping, horizontal and vertical scrolling
	private int descriptionStyleOnlyBothScroll = SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.LEFT;

	public TreeViewer getTreeViewer() { return viewer; }
	
	public void createPartControl( Composite parent )
	{		
		//create Fpagebook the pages layer
		fPagebook = new PageBook( parent, SWT.NONE );
		// The placeholder is the first page shown, so the view displays it until refreshInput
		// finds a root.
		fNoAvailable = new Label( fPagebook, SWT.TOP | SWT.LEFT | SWT.WRAP );
		fNoAvailable.setText( getNotAvailableText() );
		fPagebook.showPage( fNoAvailable );
		
		//create fTreeSplitter the layer for the Tree and the description field
		fTreeSplitter = new SashForm( fPagebook, SWT.VERTICAL );
		
		//create a panel for the tree area
		ViewForm treeForm = new ViewForm( fTreeSplitter, SWT.NONE );
		treeTitle = new Label( treeForm, SWT.LEFT | SWT.TOP );
		treeForm.setTopLeft( treeTitle);
		
		//create the tree
		viewer = createTreeViewer( treeForm );
		contentProvider = new HierarchyTreeContentProvider();
		viewer.setContentProvider( contentProvider );
		labelProvider = new HierarchyTreeLabelProvider(); 
		viewer.setLabelProvider( labelProvider);
		viewer.setInput( null );
		viewer.addSelectionChangedListener( new ISelectionChangedListener()
		{
			public void selectionChanged( SelectionChangedEvent event )
			{
				// The tree is created with SWT.SINGLE, so the first element is the whole
				// selection.
				IStructuredSelection s = (IStructuredSelection) viewer.getSelection();
				Object first = s.getFirstElement();
				// Anything that is not a structured element clears lastSelected, which blanks the
				// description pane.
				if( first instanceof IStructuredQualityElement )
					lastSelected = (IStructuredQualityElement) first ;
				else
					lastSelected = null;
				
				// The description is updated before the subclass hook runs, so handleSelection
				// sees the pane already matching the new selection.
				refreshDescription();
				
				// handle special view actions or some synchronisation actions
				handleSelection();
			}
		});
		treeForm.setContent( viewer.getControl() );
	
		//create a panel for the description area
		descriptionForm = new ViewForm( fTreeSplitter, SWT.NONE );
		descriptionTitel = new Label( descriptionForm, SWT.LEFT | SWT.TOP );
		descriptionForm.setTopLeft( descriptionTitel);
		
		//create the description field
		createDescriptionField( descriptionStyleOnlyVScroll );
		
		// Gives 70 percent of the height to the tree and 30 percent to the description.
		fTreeSplitter.setWeights( new int[] { 70, 30 } );
		hookDoubleClickAction();
		// Runs after the viewer exists, so subclass actions can refer to it.
		makeActions();
		hookContextMenu();
	}
	
	/**
	 * SWT styles are fixed when a widget is built, so changing the scrollbar style means disposing
	 * the old Text and making the new one the form's content.
	 */
	private void createDescriptionField( int style )
	{
		if( descriptionText != null )
			descriptionText.dispose();
		descriptionText = new Text( descriptionForm, style );
		descriptionText.setBackground(descriptionForm.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		descriptionForm.setContent( descriptionText );
	}
	
	/**
	 * Overridable factory for the tree; the default allows single selection with both scrollbars.
	 */
	protected TreeViewer createTreeViewer( ViewForm treeForm )
	{
		return new TreeViewer( treeForm, SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE );
	}

	protected abstract String getNotAvailableText();
	
	protected abstract void handleSelection();
	
	private void hookDoubleClickAction()
	{
		viewer.addDoubleClickListener( new IDoubleClickListener()
		{
			public void doubleClick( DoubleClickEvent event )
			{
				handleDoubleClick();
			}
		});
	}
	
	protected void handleDoubleClick()
	{
		// Toggles lastSelected one level: an expanded node collapses, a collapsed one opens its
		// direct children.
		if( viewer.getExpandedState( lastSelected ) )
		{
			viewer.collapseToLevel( lastSelected, 1);
		}
		else
		{
			viewer.expandToLevel( lastSelected, 1 );
		}		
	}
	
	private void hookContextMenu()
	{
		MenuManager menuMgr = new MenuManager( "#PopupMenu" );
		// The menu is emptied before each showing and refilled through fillContextMenu, so its
		// entries can depend on the current selection.
		menuMgr.setRemoveAllWhenShown( true );
		menuMgr.addMenuListener( new IMenuListener()
		{
			public void menuAboutToShow( IMenuManager manager )
			{
				fillContextMenu( manager );
			}
		});
		
		Menu menu = menuMgr.createContextMenu( viewer.getControl() );
		viewer.getControl().setMenu( menu );
		// Registering with the site lets other contributions place items into the menu's
		// "additions" group.
		getSite().registerContextMenu( menuMgr, viewer );
	}
	
	protected void fillContextMenu( IMenuManager manager )
	{
		// Overriding subclasses can call this to keep the "additions" group that registered
		// contributions use.
		manager.add( new Separator( "additions" ) );
	}
	
	protected abstract void makeActions();

	public void setFocus()
	{
		viewer.getControl().setFocus();
	}

	public void refreshInput()
	{
		// Returns quietly before createPartControl has run or after the view is disposed.
		if( fPagebook == null || fPagebook.isDisposed() )
			return;

		Display display = fPagebook.getDisplay();
		// syncExec runs the update on the UI thread and blocks the caller until it finishes, so
		// callers on other threads can use this method.
		display.syncExec( new Runnable()
		{
			public void run()
			{	
				if( currentRoot == null )
					viewer.setInput( null );
				else
					viewer.setInput( StructureConstructor.createDummyParent( currentRoot ));

				if( currentRoot != null )
				{
					treeTitle.setText( getTreeTitle() );
			 		refreshDescription();
					fPagebook.showPage( fTreeSplitter );
 					viewer.refresh();
 					// On the first refresh nothing has been recorded, so the tree opens two levels
 					// deep.
 					if( expandedElements == null || expandedElements.length == 0 )
 						viewer.expandToLevel( 2 );
 					else
 						// re-expand the previously expanded elements by walking down from the root
 						testForExpand( viewer, expandedElements, currentRoot );

 				}
				else
				{
					fPagebook.showPage( fNoAvailable );
				}					
			}
		});
	}
	
	/**
	 * Walks depth-first and only descends through nodes found in the expanded array. For example,
	 * with expanded = {root, A} and root children A and B, root and A are expanded and A's
	 * children are checked, but B is not. A listed node under an unlisted parent stays closed.
	 */
	protected void testForExpand( TreeViewer viewer, Object[] expanded, IStructuredQualityElement test)
	{
		if( test != null )
		{
			
			boolean found = false;
			// The loop stops at the first match, so duplicate entries do not expand a node twice.
			for( int i=0;i<expanded.length && !found; i++)
			{

				if( test.equals( expanded[i] ) )
				{
					//expand this
					found = true;
					viewer.expandToLevel( test, 1 );
					
					//test for expand children
					Object[] child = test.getChildren();
					for( int j=0;j<child.length; j++)
						if( child[j] instanceof IStructuredQualityElement)
							testForExpand(viewer,expanded,(IStructuredQualityElement)child[j]);
				}
			}
		}
	}
	
	protected abstract String getTreeTitle();
	
	protected void refreshDescription()
	{
		if( lastSelected != null )
		{
			IQualityElement element = lastSelected.getElement();
			String titel = element.getName();
			// Model elements with a non-empty full name get "name - fullName" as the title; other
			// elements use the plain name.
			if( element instanceof IQualityModelElement )
			{
				String full = ((IQualityModelElement)element).getFullName();
				if( full.length() > 0 )
					titel = titel + " - " + full;
			}
			
			// Runs before setText, so the text goes into the field that may just have been
			// recreated.
			handleDescriptionScrollBehaviour( element );
			
			descriptionTitel.setText( titel );
			descriptionText.setText( element.getDescription() );
		}
		else
		{
			descriptionTitel.setText( "" );
			descriptionText.setText( "" );
			
		}
	}
	
	private void handleDescriptionScrollBehaviour( IQualityElement element )
	{
		int style = descriptionText.getStyle();
		
		// Measurement results get a field without wrapping and with a horizontal scrollbar, while
		// other elements get a wrapping field with vertical scrolling only. The field is only
		// recreated when the H_SCROLL bit of its current style does not match.
		if( element instanceof IMeasurementResult )
		{
			if( (style & SWT.H_SCROLL) != SWT.H_SCROLL )
				createDescriptionField( descriptionStyleOnlyBothScroll);
		}
		else
		{
			if( (style & SWT.H_SCROLL) == SWT.H_SCROLL )
				createDescriptionField( descriptionStyleOnlyVScroll);
		}
		
	}
	
	public Control getControl()
	{
		return viewer.getControl();
	}
	
	/**
	 * Compares against the element wrapped by the root node, not the node itself.
	 */
	protected boolean isCurrentRootElement( IQualityElement element )
	{
		if( currentRoot == null || element == null )
			return false;
		
		return element.equals( currentRoot.getElement() );
	}
}
