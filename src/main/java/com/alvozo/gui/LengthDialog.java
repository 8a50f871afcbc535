package com.alvozo.gui;

import com.alvozo.c.PropertyStore;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for the real length of a picked distance. It is shown by the constructor;
 * when the constructor returns the answer is known.
 */
public class LengthDialog extends JDialog implements ActionListener
{
    private JTextField lengthField;
    private JButton okButton;
    private boolean cancelled = true;
    private double length;
    private int unit = -1;

    public LengthDialog(Frame owner, double pickedLength, PropertyStore res)
    {
        super(owner, res.getString("Dialog.Length.Title", "Set Scale"), true);
        lengthField = new JTextField(String.valueOf(pickedLength), 12);
        okButton = new JButton(res.getString("Dialog.OK", "OK"));
        JButton cancelButton = new JButton(res.getString("Dialog.Cancel", "Cancel"));
        okButton.addActionListener(this);
        lengthField.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel fields = new JPanel(new FlowLayout());
        fields.add(new JLabel(res.getString("Dialog.Length.Label", "Real length:")));
        fields.add(lengthField);
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /**
     * OK or Enter accepts a positive number; Cancel closes the dialog.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton || e.getSource() == lengthField)
        {
            try
            {
                length = Double.parseDouble(lengthField.getText().trim());
            }
            catch (NumberFormatException ex)
            {
                return;
            }
            if (length <= 0.0)
                return;
            cancelled = false;
        }
        dispose();
    }

    /**
     * Set the unit of the length; -1 keeps the unit of the picked distance.
     */
    public void setUnit(int unit)
    {
        this.unit = unit;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * Return the entered length, in the units of the picked distance.
     */
    public double getLength()
    {
        return length;
    }
}
