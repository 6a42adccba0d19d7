/*
 * Builds an SWT panel where the user moves text items between a left list (excludeList) and a
 * right list (displayList), using buttons or double-clicks, and can optionally type new items into
 * a free-text field. When a domain title is given, every list item carries a two-character suffix,
 * "  " or " *", that shows whether integer minimum or maximum bounds are stored for it in the
 * domainElements map. The min/max fields edit those bounds for the right list's selection. A
 * caller first creates the widgets with createGuiElement or createTabElement, then fills them with
 * setDomainValues and setListValues1/2, and reads them back through getters that strip the suffix.
 * Moving items or editing text calls checkState on the optional IStateCheckable.
 */
package org.garrivik.internal.ui.util;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.garrivik.core.IStateCheckable;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.resources.IDomainElement;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.resources.DomainElement;
import org.garrivik.internal.core.util.SpqrPluginUtility;

/**
 * The two list chooser is a Gui element to copy elements from a table to another.
 */
public class TwoListChooser
{
    /**
     * Left list; a double-click or the add buttons move its entries to displayList, or in
     * free-text mode drop them.
     */
    List excludeList;
    /**
     * Right list; its selection drives the min/max fields and the entries that changeDomains
     * updates.
     */
    List displayList;
    /**
     * Created only in free-text mode and null otherwise; several handlers test this null to choose
     * between dropping items and moving them to the other list.
     */
    Text displayText;
    /**
     * Created only when a non-empty domain title is given and null otherwise; both fields stay
     * disabled until displayList has a selection.
     */
    Text domainMin;
    Text domainMax;
    /**
     * Maps an item name without its suffix to its IDomainElement; it stays null until
     * setDomainValues runs, and changeDomains and fillDomainValues read it on the assumption that
     * this has happened.
     */
    private HashMap domainElements;

    //true if values are filled by user
    private boolean minModified;
    /**
     * checkDomainValues reports a bad number only for a field whose flag is set, so text written
     * by the code while loadValues is true is never flagged.
     */
    private boolean maxModified;
    /**
     * Optional; when null, checkState does nothing.
     */
    private IStateCheckable state;

    //true if values are filled by code
    boolean loadValues = false;
    /**
     * Built in the constructor and attached only to displayText, so typing in the free-text field
     * triggers checkState.
     */
    private ModifyListener listener;

    //  ==========================================================================
    // enabled families
    // --------------------------------------------------------------------------
    private boolean enabled = true;
    /**
     * These buttons stay null until createActionButtons runs, and buttonExclude and buttonShowOnly
     * exist only in free-text mode, which is why setEnabled goes through a null-checking helper.
     */
    private Button buttonExclude;
    private Button buttonShowOnly;
    private Button buttonAdd;
    private Button buttonAddAll;
    private Button buttonRem;
    private Button buttonRemAll;
    /**
     * Set while the domain fields are built: true only for a non-empty domain title. It decides
     * whether setListValues adds suffixes and getListValues strips them.
     */
    private boolean domainAble = false;

    //  ==========================================================================
    // a state is triggering the state to update
    // --------------------------------------------------------------------------
    public TwoListChooser()
    {
        this(null);
    }

    /**
     * The listener is made here, before any widget exists, so createTabElement can pass it on to
     * the display text field later.
     */
    public TwoListChooser(IStateCheckable state)
    {
        this.state = state;
        
        listener = new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                checkState();
            }
        };
    }

    //  ==========================================================================
    // create GUI elements
    // --------------------------------------------------------------------------
    public void createGuiElement(Composite container, String excludeTitle, String displayTitle, String domainTitle, boolean freeText)
    {
        createTabElement(null, container, excludeTitle, displayTitle, domainTitle, freeText);
    }
    
    // --------------------------------------------------------------------------
    public void createGuiElement(Composite container, String excludeTitle, String displayTitle, String domainTitle, boolean freeText, int width, int height)
    {
        createTabElement(null, container, excludeTitle, displayTitle, domainTitle, freeText, width, height);
    }
    
    public void createTabElement(TabItem folder, Composite container, String excludeTitle, String displayTitle, String domainTitle, boolean freeText)
    {
        // Defaults the panel size to 450 by 320.
        createTabElement(folder, container, excludeTitle, displayTitle, domainTitle, freeText, 450, 320);
    }
    
    /**
     * Lays out four columns from left to right: exclude list, action buttons, display list and
     * domain fields, and the order of the create calls fixes that column order. The FormData only
     * takes effect if the container's parent uses a FormLayout. When a TabItem is given, the
     * container becomes its control.
     */
    public void createTabElement(TabItem folder, Composite container, String excludeTitle, String displayTitle, String domainTitle, boolean freeText, int width, int height)
    {
        final GridLayout layout = new GridLayout();
        layout.numColumns = 4;
        container.setLayout(layout);
        container.setLayoutData(new FormData(width, height));
        createExcludeList(container, excludeTitle);
        createActionButtons(container, freeText);
        createDisplayList(container, listener, displayTitle, freeText);
        createDomainFields(container, domainTitle);
        if (folder != null)
        {
            folder.setControl(container);
        }
    }
    
    //  ==========================================================================
    // domain fields
    // --------------------------------------------------------------------------
    private void createDomainFields(Composite container, String domainTitle)
    {
        Composite domain = new Composite(container, SWT.NONE);
        SpqrGuiUtility.setGridLayout(domain, 1, GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
        Label domainLabel = new Label(domain, SWT.NONE);
        // A null or empty title turns domain support off and leaves the min/max fields null.
        if (domainTitle == null || domainTitle.length() <= 0)
        {
            setDomainAble(false);
        }
        else
        {
            setDomainAble(true);
            domainLabel.setText(domainTitle);
            // Empty labels act as spacers in the one-column grid.
            new Label(domain, SWT.NONE);
            Label minLabel = new Label(domain, SWT.NONE);
            minLabel.setText(SpqrMsg.getString("TwoListChooser.minimum"));
            domainMin = new Text(domain, SWT.BORDER);
            domainMin.addModifyListener(new ModifyListener()
            {
                public void modifyText(ModifyEvent e)
                {
                    // The new bound is stored first, then the flag records whether the change came
                    // from the user. While the selection listener fills the field, loadValues is
                    // true and the flag is cleared.
                    changeDomains(true);
                    if(loadValues)
                        minModified = false;
                    else
                        minModified = true;
                    checkState();
                }
            });
            
            new Label(domain, SWT.NONE);
            Label maxLabel = new Label(domain, SWT.NONE);
            maxLabel.setText(SpqrMsg.getString("TwoListChooser.maximum"));
            domainMax = new Text(domain, SWT.BORDER);
            domainMax.addModifyListener(new ModifyListener()
            {
                public void modifyText(ModifyEvent e)
                {
                    changeDomains(false);
                    if(loadValues)
                        maxModified = false;
                    else
                        maxModified = true;
                    checkState();
                }
            });
            // Both fields start disabled; the display list's selection listener enables them.
            domainMin.setEnabled(false);
            domainMax.setEnabled(false);
        }
    }
    
    /**
     * Forwards to the state object, if one was given, so it can react to the change.
     */
    protected void checkState()
    {
        if(state != null)
            state.checkState();
    }
    
    //  ==========================================================================
    // the display list
    // --------------------------------------------------------------------------
    private void createDisplayList(Composite container, ModifyListener listener, String displayTitle, boolean freeText)
    {
        Composite display = new Composite(container, SWT.NONE);
        SpqrGuiUtility.setGridLayout(display, 1, GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
        Label displayLabel = new Label(display, SWT.NONE);
        displayLabel.setText(displayTitle + ":");
        // In free-text mode a text field and a label sit above the list.
        if(freeText)
        {
            displayText = new Text(display, SWT.BORDER);
            displayText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            if(listener != null)
                displayText.addModifyListener(listener);
            new Label(display, SWT.NONE);
            Label showOnlyLabel = new Label(display, SWT.NONE);
            showOnlyLabel.setText(SpqrMsg.getString("TwoListChooser.showonly"));
        }
        
        // SWT.MULTI allows several rows to be selected, and changeDomains, transferElements and
        // fillDomainValues all work on the whole selection.
        displayList = new List(display, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
        displayList.setLayoutData(new GridData(GridData.FILL_BOTH));
        // A double-click acts like the remove button.
        displayList.addMouseListener(new MouseListener()
        {

            public void mouseDoubleClick(MouseEvent e)
            {
                handleRemove();
            }
            public void mouseDown(MouseEvent e)
            {
            }
            public void mouseUp(MouseEvent e)
            {
            }
        });
        
        displayList.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {//the values for the domain
                // loadValues stays true while the fields are filled, so their modify listeners do
                // not mark the bounds as user-edited; the setText calls still run through
                // changeDomains. The selected texts lose their suffix before the map lookup, so
                // selecting "a *" looks up "a".
                if(isDomainAble() && domainMin != null)
                {
                    loadValues = true;
                    String[] sel = displayList.getSelection();
                    removePostfix(sel);
                    if (sel.length > 0)
                    {
                        domainMin.setEnabled(true);
                        domainMax.setEnabled(true);
                        fillDomainValues(domainMin, domainMax, sel);
                    }
                    else
                    {
                        // With nothing selected, the fields are disabled and cleared.
                        domainMin.setEnabled(false);
                        domainMax.setEnabled(false);
                        domainMin.setText("");
                        domainMax.setText("");
                    }
                    loadValues = false;
                }
            }
        });
    }
    
    //  ==========================================================================
    // the excluded list
    // --------------------------------------------------------------------------
    private void createExcludeList(Composite container, String excludeTitle)
    {
        Composite exclude = new Composite(container, SWT.NONE);
        SpqrGuiUtility.setGridLayout(exclude, 1, GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
        Label excludeLabel = new Label(exclude, SWT.NONE);
        excludeLabel.setText(excludeTitle + ":");
        excludeList = new List(exclude, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
        excludeList.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // A double-click acts like the add button.
        excludeList.addMouseListener(new MouseListener()
        {

            public void mouseDoubleClick(MouseEvent e)
            {
                handleAdd();
            }
            public void mouseDown(MouseEvent e)
            {
            }
            public void mouseUp(MouseEvent e)
            {
            }
        });
    }
    
  //  ==========================================================================
    // the action buttons
    // --------------------------------------------------------------------------
    private void createActionButtons(Composite container, boolean freeText)
    {
        Composite buttons = new Composite(container, SWT.NONE);
        SpqrGuiUtility.setGridLayout(buttons, 1, GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
        new Label(buttons, SWT.NONE);
        
        // Free-text mode adds two buttons that put the typed text straight into one list and then
        // clear the field. The text gets a suffix from domainElements when domain support is on.
        if(freeText)
        {
            buttonExclude = new Button(buttons, SWT.PUSH);
            buttonExclude.setText(SpqrMsg.getString("TwoListChooser.excludeaction"));
            buttonExclude.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            buttonExclude.addSelectionListener(new SelectionAdapter()
            {

                public void widgetSelected(SelectionEvent e)
                {
                    if(displayText != null)
                    {
                        excludeList.add(displayText.getText() + (isDomainAble() ? getPostfix(displayText.getText(), domainElements) : ""));
                        displayText.setText("");
                    }
                }
            });
            buttonShowOnly = new Button(buttons, SWT.PUSH);
            buttonShowOnly.setText(SpqrMsg.getString("TwoListChooser.showonlyaction"));
            buttonShowOnly.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            buttonShowOnly.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    if(displayText != null)
                    {
                        displayList.add(displayText.getText() + (isDomainAble() ? getPostfix(displayText.getText(), domainElements) : ""));
                        displayText.setText("");
                    }
                }
            });
            new Label(buttons, SWT.NONE);
        }
        
        buttonAdd = new Button(buttons, SWT.PUSH);
        // Button labels come from different message keys depending on freeText.
        buttonAdd.setText(freeText ? SpqrMsg.getString("TwoListChooser.addaction1") : SpqrMsg.getString("TwoListChooser.addaction2"));
        buttonAdd.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        buttonAdd.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                handleAdd();
            }
        });

        buttonAddAll = new Button(buttons, SWT.PUSH);
        buttonAddAll.setText(freeText ? SpqrMsg.getString("TwoListChooser.addallaction1") : SpqrMsg.getString("TwoListChooser.addallaction2"));
        buttonAddAll.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        buttonAddAll.addSelectionListener(new SelectionAdapter()
        {

            public void widgetSelected(SelectionEvent e)
            {
                // In free-text mode every entry in the left list is dropped instead of being moved
                // to the right list.
                if(displayText != null)
                    transferElements(excludeList, null, false);
                else
                    transferElements(excludeList, displayList, false);
            }
        });
        
        new Label(buttons, SWT.NONE);

        buttonRem = new Button(buttons, SWT.PUSH);
        buttonRem.setText(freeText ? SpqrMsg.getString("TwoListChooser.removeaction") : SpqrMsg.getString("TwoListChooser.excludeaction"));
        buttonRem.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        buttonRem.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                handleRemove();
            }
        });

        buttonRemAll = new Button(buttons, SWT.PUSH);
        buttonRemAll.setText(freeText ? SpqrMsg.getString("TwoListChooser.removeallaction") : SpqrMsg.getString("TwoListChooser.excludeallaction"));
        buttonRemAll.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        buttonRemAll.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // In free-text mode every entry in the right list is dropped instead of being
                // moved to the left list.
                if(displayText != null)
                    transferElements(displayList, null, false);
                else
                    transferElements(displayList, excludeList, false);
            }
        });
    }
    
    /**
     * In free-text mode the selected left entries are removed without being moved anywhere. If
     * exactly one was selected, its text, suffix included, is first copied into the text field for
     * editing. Otherwise the selection moves to displayList.
     */
    protected void handleAdd()
    {
        if(displayText != null)
        {
            String[] sel = excludeList.getSelection();
            if(sel.length == 1)
                displayText.setText(sel[0]);
            transferElements(excludeList, null, true);
        }
        else
            transferElements(excludeList, displayList, true);
    }

    /**
     * Mirrors handleAdd for the right list: in free-text mode a single selected entry goes back
     * into the text field and the selection is dropped; otherwise it moves to excludeList.
     */
    protected void handleRemove()
    {
        if(displayText != null)
        {
            String[] sel = displayList.getSelection();
            if(sel.length == 1)
                displayText.setText(sel[0]);
            transferElements(displayList, null, true);
        }
        else
            transferElements(displayList, excludeList, true);
    }
    
    //  ==========================================================================
    // the domain values (SpqrConstants.INVALID_INT marks an unset value)
    // --------------------------------------------------------------------------
    protected void changeDomains(boolean minimum)
    {
        // Applies the typed bound to each selected display item. Non-empty text that toInt rejects
        // leaves everything unchanged, while empty text is not rejected. For an item already in
        // domainElements the other bound is kept; otherwise it is INVALID_INT. Example: "a *" is
        // selected with stored bounds 2 and 9, and the user types 5 as the minimum, so the entry
        // becomes a with 5 and 9.
        String strValue = minimum ? domainMin.getText() : domainMax.getText();
        int value = SpqrPluginUtility.toInt(strValue);
        if(!strValue.equals("") && value == SpqrConstants.INVALID_INT)
            return;//the user has to enter a real value
        String[] sel = displayList.getSelection();
        removePostfix(sel);
        for(int i = 0; i < sel.length; i++)
        {
            int min = minimum ? value : SpqrConstants.INVALID_INT;
            int max = minimum ? SpqrConstants.INVALID_INT : value;
            if (domainElements.containsKey(sel[i])) // keep the other bound of an existing element
            {
                IDomainElement domain = (IDomainElement) domainElements.get(sel[i]);
                if(minimum)
                    max = domain.getMaxValue();
                else
                    min = domain.getMinValue();
            }
            // put replaces any earlier entry for the same name with a fresh DomainElement.
            domainElements.put(sel[i], new DomainElement(sel[i], min, max));
        }
        // change the name of the values
        int[] idx = displayList.getSelectionIndices();
        // A second pass rewrites each selected row's suffix from the updated map, working by index
        // so each row keeps its position; a row whose bounds are both INVALID_INT gets two spaces
        // again.
        for (int i = 0; i < idx.length; i++)
        {
            String text = removePostfix(displayList.getItem(idx[i]));
            String post = getPostfix(text, domainElements);
            displayList.setItem(idx[i], text + post);
        }
    }
    
    /**
     * Collects the distinct minimums and maximums of the given names as HashMap keys, and a name
     * missing from the map counts as INVALID_INT. Example: a with 1 and 5 and b with 1 and 7 give
     * the minimum text "1" and the maximum text "*".
     */
    protected void fillDomainValues(Text minText, Text maxText, String[] elements)
    {
        HashMap listMin = new HashMap();
        HashMap listMax = new HashMap();
        for (int i = 0; i < elements.length; i++)
        {
            if (domainElements.containsKey(elements[i]))
            {
                IDomainElement domain = (IDomainElement) domainElements.get(elements[i]);
                listMin.put(new Integer(domain.getMinValue()), "");
                listMax.put(new Integer(domain.getMaxValue()), "");
            }
            else
            {
                listMin.put(new Integer(SpqrConstants.INVALID_INT), "");
                listMax.put(new Integer(SpqrConstants.INVALID_INT), "");
            }
        }
        setDomainText(minText, listMin);
        setDomainText(maxText, listMax);
    }
    
    private void setDomainText(Text text, HashMap list)
    {
        // An empty map clears the field, one distinct value shows that value (or nothing if it is
        // INVALID_INT), and more than one shows "*".
        if (list.size() == 0)
            text.setText("");//nothing
        else if (list.size() == 1) // the same value for all elements
        {
            int value = ((Integer) list.keySet().toArray()[0]).intValue();
            if (value == SpqrConstants.INVALID_INT)
                text.setText("");
            else
                text.setText("" + value);
        }
        else
            text.setText("*");
    }
    
    //  ==========================================================================
    // transfer elements from one list to another
    // --------------------------------------------------------------------------
    //Helpers
    protected void transferElements(List source, List dest, boolean selected)
    {
        // Moves either the selection or all items, and a null dest drops them. Items are removed
        // by text, so with duplicate entries the first matching row is the one that goes.
        // checkState runs only if at least one item was handled.
        String[] items = selected ?  source.getSelection() : source.getItems();
        boolean dirty = false;
        for(int i = 0; i < items.length; i++)
        {
            source.remove(items[i]);
            if(dest != null)
                dest.add(items[i]);
            dirty = true;
        }
        if(dirty)
            checkState();
    }
    
    /**
     * Rewrites every item with the suffix from the map after stripping its last two characters, so
     * items are expected to carry a suffix already or they lose two real characters.
     */
    protected void setDomainPostfix(List list, HashMap map)
    {
        for (int i = 0; i < list.getItemCount(); i++)
        {
            String item = removePostfix(list.getItem(i));
            String post = getPostfix(item, map);
            list.setItem(i, item + post);
        }
    }
    
    protected String getPostfix(String name, HashMap map)
    {
        // Both possible suffixes are two characters long, which removePostfix relies on. It
        // returns " *" when the map holds the name with at least one bound other than INVALID_INT,
        // and two spaces otherwise, including for a null map.
        String p = "  ";
        if(map != null && map.containsKey(name))
        {
            IDomainElement domain = (IDomainElement) map.get(name);
            if (domain.getMinValue() != SpqrConstants.INVALID_INT
                    || domain.getMaxValue() != SpqrConstants.INVALID_INT)
                p = " *";
        }
        return p;
    }

    protected void removePostfix(String[] text)
    {
        for (int i = 0; i < text.length; i++)
            text[i] = removePostfix(text[i]);
    }
    
    /**
     * Drops the last two characters on the assumption that a suffix is present; strings shorter
     * than two are returned unchanged. Example: "abc *" becomes "abc".
     */
    protected String removePostfix(String text)
    {
        String newText = text;
        if (text.length() >= 2)
            newText = text.substring(0, text.length() - 2);// remove post fix
        return newText;
    }
    
    
    //  ==========================================================================
    // get and set values
    // --------------------------------------------------------------------------
    public String checkDomainValues()
    {
        // Returns a message for the first field, minimum before maximum, whose non-empty,
        // user-typed text toInt rejects; null means there is no error.
        if(domainMin != null 
                && domainMin.getText().length() > 0
                 && minModified 
                 && SpqrPluginUtility.toInt(domainMin.getText()) == SpqrConstants.INVALID_INT)
        {
            return SpqrMsg.getString("TwoListChooser.minimumhastobenumber");
        }
        else if(domainMax != null 
                && domainMax.getText().length() > 0
                && maxModified 
                && SpqrPluginUtility.toInt(domainMax.getText()) == SpqrConstants.INVALID_INT)
        {
            return SpqrMsg.getString("TwoListChooser.maximumhastobenumber");
        }
        return null;
    }
    
    public String[] getListValues1()
    {
        return getListValues(excludeList);
    }
    
    public String[] getListValues2()
    {
        return getListValues(displayList);
    }
    
    private String[] getListValues(List list)
    {
        if(list != null)
        {
            // Suffixes are stripped only while domain support is on; before the list exists the
            // result is an empty array.
            String[] items = list.getItems();
            if(isDomainAble())
            {
                removePostfix(items);
            }
            return items;
        }
        return new String[0];
    }
    
    public void setListValues1(String[] values)
    {
        setListValues(excludeList, values, false);
    }
    
    /**
     * Clears the text field and disables the bound fields before refilling, because the refill
     * removes any selection that enabled them.
     */
    public void setListValues2(String[] values, boolean exclude)
    {
        if(displayText != null)
            displayText.setText("");
        if(domainMin != null)
            domainMin.setEnabled(false);
        if(domainMax != null)
            domainMax.setEnabled(false);
        setListValues(displayList, values, exclude);
    }

    /**
     * With exclude true, a value whose suffixed text already appears in excludeList is skipped, so
     * the two lists do not share it. Values are suffixed only while domain support is on, and a
     * null array just empties the list.
     */
    private void setListValues(List list, String[] values, boolean exclude)
    {
        if(list != null)
        {
            list.removeAll();
            for(int i = 0; values != null && i < values.length; i++)
            {
                String post = "";
                if(isDomainAble())
                {
                    post = getPostfix(values[i], domainElements);
                }
                String value = values[i] + post;
                if(!exclude || excludeList.indexOf(value) == -1)
                    list.add(value);
            }
        }
    }

    public void setDomainValues(IDomainElement[] list)
    {
        // Replaces the map and clears the bound fields before the map is filled, then refreshes
        // the suffix of every item in both lists. An entry whose name was already seen overwrites
        // the earlier one.
        domainElements = new HashMap();
        if(domainMin != null)
            domainMin.setText("");
        if(domainMax != null)
            domainMax.setText("");
        for (int i = 0; list != null && i < list.length; i++)
            domainElements.put(list[i].getName(), list[i]);
        setDomainPostfix(excludeList, domainElements);
        setDomainPostfix(displayList, domainElements);
    }

    /**
     * Returns the map's values in HashMap iteration order, which is unspecified, or an empty array
     * before setDomainValues has run.
     */
    public IDomainElement[] getDomainValues()
    {
        if(domainElements == null)
            return new IDomainElement[0];
        Object[] entries = domainElements.values().toArray();
        IDomainElement[] list = new IDomainElement[entries.length];
        for (int i = 0; i < list.length; i++)
            list[i] = (IDomainElement) entries[i];
        return list;
    }

    //  ==========================================================================
    // enable family
    // --------------------------------------------------------------------------
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * The bound fields are enabled only when the panel is enabled and displayList has a selection,
     * so displayList must already exist when this is called.
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        setEnabled(excludeList, enabled);
        setEnabled(displayList, enabled);
        setEnabled(displayText, enabled);
        setEnabled(domainMin, enabled && displayList.getSelectionCount() > 0);
        setEnabled(domainMax, enabled && displayList.getSelectionCount() > 0);
        setEnabled(buttonExclude, enabled);
        setEnabled(buttonShowOnly, enabled);
        setEnabled(buttonAdd, enabled);
        setEnabled(buttonAddAll, enabled);
        setEnabled(buttonRem, enabled);
        setEnabled(buttonRemAll, enabled);
    }
    
    private void setEnabled(Control element, boolean enabled)
    {
        if(element != null)
            element.setEnabled(enabled);
    }

    /**
     * Reflects the flag set while the domain fields were created, or by a later setDomainAble
     * call.
     */
    public boolean isDomainAble()
    {
        return domainAble;
    }

    /**
     * Only records the flag; it does not create or remove the min/max fields.
     */
    public void setDomainAble(boolean domainAble)
    {
        this.domainAble = domainAble;
    }
    
}
