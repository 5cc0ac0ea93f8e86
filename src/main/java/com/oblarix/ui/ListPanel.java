package com.oblarix.ui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
* Cross-platform list control with add, edit and delete buttons
*
*/
public class ListPanel extends JPanel 
{
	/** 
	* Creates new form ListPanel 
	* @param text String; Caption
	*/
    public ListPanel(String text) 
	{
        super();
        initComponents();
		javax.swing.border.TitledBorder tb=(javax.swing.border.TitledBorder)this.getBorder();
		tb.setTitle(text);
		// Every other method casts the model to DefaultListModel, so replacing it with another
		// model type makes them throw ClassCastException.
		this.list.setModel(new DefaultListModel());
		// Edit and Delete stay off until an item is selected.
		this.buttonDelete.setEnabled(false);
		this.buttonEdit.setEnabled(false);
    }

    private void initComponents() 
	{
        listPanel = new JPanel();
        scrollPaneList = new JScrollPane();
        list = new JList();
        panelButtons = new JPanel();
        buttonAdd = new JButton();
        buttonEdit = new JButton();
        buttonDelete = new JButton();

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        setBorder(new TitledBorder(""));
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.X_AXIS));

        // With single selection, getSelectedIndex names the one item that Edit and Delete act on.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() 
		{
            public void valueChanged(ListSelectionEvent e) 
			{
                listValueChanged(e);
            }
        });
        scrollPaneList.setViewportView(list);
        listPanel.add(scrollPaneList);

        add(listPanel);

        panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        buttonAdd.setText("Add");
        buttonAdd.setToolTipText("Add item to the list");
        buttonAdd.addActionListener(new ActionListener() 
		{
            public void actionPerformed(ActionEvent evt) 
			{
               buttonAddActionPerformed(evt);
            }
        });
        panelButtons.add(buttonAdd);

        buttonEdit.setText("Edit");
        buttonEdit.setToolTipText("Edit the seleted item");
        buttonEdit.addActionListener(new ActionListener() 
		{
            public void actionPerformed(ActionEvent evt) 
			{
               buttonEditActionPerformed(evt);
            }
        });
        panelButtons.add(buttonEdit);

        buttonDelete.setText("Delete");
        buttonDelete.setToolTipText("Delete the selected item");
        buttonDelete.addActionListener(new ActionListener() 
		{
            public void actionPerformed(ActionEvent evt) 
			{
               buttonDeleteActionPerformed(evt);
            }
        });
        panelButtons.add(buttonDelete);

        add(panelButtons);
    }

    private void buttonDeleteActionPerformed(ActionEvent evt) 
	{
		deleteAction();
    }

    private void buttonEditActionPerformed(ActionEvent evt) 
	{
		editAction();
    }

    private void buttonAddActionPerformed(ActionEvent evt) 
	{
		addAction();
    }

    private void listValueChanged(ListSelectionEvent evt) 
	{
		// Both buttons are enabled while an item is selected, and disabled when the selection is
		// cleared, as clear does.
		this.buttonEdit.setEnabled(!this.list.isSelectionEmpty());
		this.buttonDelete.setEnabled(!this.list.isSelectionEmpty());
    }
	
	/**
	* This method is called when the add button is clicked
	*/
	public void addAction()
	{
		// do nothing
	}
	
	/**
	* This method is called when the edit button is clicked
	*/
	public void editAction()
	{
		// do nothing
	}
	
	/**
	* This method is called when the delete button is clicked;
	* removes the selected item
	*/
	protected void deleteAction()
	{
		// A selection is required here: with none, the index is -1 and remove throws.
		DefaultListModel model=(DefaultListModel)this.list.getModel();
		int currentIndex=this.list.getSelectedIndex();
		model.remove(currentIndex);
		// The list is now empty, so nothing can be selected to edit or delete.
		if(model.size()<1)
		{
			this.buttonEdit.setEnabled(false);
			this.buttonDelete.setEnabled(false);
		}
		else
		{
			// The selection moves to the previous item, for example deleting index 3 selects 2.
			// Deleting index 0 selects the new first item.
			if(currentIndex>0)
			{
				this.list.setSelectedIndex(currentIndex-1);
			}
			else
			{
				this.list.setSelectedIndex(0);
			}
		}
	}
	
	/**
	* Adds an item to the end of the list
	* @param o Object; Item to add
	*/
	protected void addListItem(Object o)
	{
		DefaultListModel model=(DefaultListModel)this.list.getModel();
		// The new item is appended without selecting it.
		model.addElement(o);
	}
	
	/**
	* @return Object; The currently selected item
	*/
	protected Object getSelectedListItem()
	{
		DefaultListModel model=(DefaultListModel)this.list.getModel();
		// This needs a selected item, since index -1 throws.
		return(model.get(this.list.getSelectedIndex()));
	}
	
	/**
	* Updates the value at the selected index
	*/
	protected void updateSelectedListItem(Object o)
	{
		DefaultListModel model=(DefaultListModel)this.list.getModel();
		// This needs a selected item; the value replaces the item in place.
		model.set(this.list.getSelectedIndex(),o);
	}
	
	/**
	* @return Object[]; All list items
	*/
	protected Object[] getAllListItems()
	{
		DefaultListModel model=(DefaultListModel)this.list.getModel();
		int size=model.size();
		// An empty list gives a zero-length array, never null.
		if(size<1){return(new Object[0]);}
		Object[] retval=new Object[size];
		for(int i=0;i<size;i++)
		{
			retval[i]=model.get(i);
		}
		return(retval);
	}
	
	/**
	* @return int; The number of items in the list
	*/
	public int getCount()
	{
		return(((DefaultListModel)this.list.getModel()).size());
	}
	
	/**
	* Resets the list, removing all items
	*/
	public void clear()
	{
		// A fresh model drops all items and clears the selection, which disables Edit and Delete.
		this.list.setModel(new DefaultListModel());
	}
	
	/** 
	* Variables declaration - do not modify
	*/
	private javax.swing.JButton buttonAdd;
	private javax.swing.JButton buttonDelete;
	private javax.swing.JButton buttonEdit;
	private javax.swing.JList list;
	private javax.swing.JPanel listPanel;
	private javax.swing.JPanel panelButtons;
	private javax.swing.JScrollPane scrollPaneList;
 
	/** 
	* End of variables declaration
	*/
}
