/*
 * Encodes the attribute token with subtype 4 that precedes a group of sibling nodes. It writes the
 * parameter count and a jump table of byte offsets computed from the siblings after it in its
 * parent. Both the count and the table are computed on first use and cached, so the node must
 * already sit in its final parent and position.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class ChooseAttrPtgNode extends AttrPtgNode
{

    public ChooseAttrPtgNode()
    {
        super((byte)4);
        paramCount = -1;
        jumpTable = null;
    }

    @Override
    public void export(CVByteReadWriter cvbytereadwriter)
    {
        super.export(cvbytereadwriter);
        cvbytereadwriter.write((short)getParamCount());
        cvbytereadwriter.write(getJumpTable());
    }

    /**
     * The table starts with a short of value paramCount * 2 + 2. For each later SkipAttrPtgNode
     * sibling it adds that value to the running byte size of the siblings up to and including the
     * skip node. Example: with 2 parameters the base is 6, and a skip node ending 10 bytes in
     * writes 16.
     */
    private byte[] getJumpTable()
    {
        if(jumpTable == null)
        {
            CVByteReadWriter cvbytereadwriter = new CVByteReadWriter(null);
            int i = getParamCount() * 2 + 2;
            cvbytereadwriter.write((short)i);
            PtgNode ptgnode = getParent();
            int j = ptgnode.indexOfChild(this);
            int k = 0;
            for(int l = j + 1; l < ptgnode.getChildCount(); l++)
            {
                PtgNode child = ptgnode.getChild(l);
                k += PtgNodeUtil.getEntireNodeSize(child);
                if(child instanceof SkipAttrPtgNode)
                    cvbytereadwriter.write((short)(k + i));
            }

            // Moves the writer's position to i, the table's byte length, before the bytes are
            // taken out.
            cvbytereadwriter.setPos(i);
            jumpTable = PtgNodeUtil.extractByteArray(cvbytereadwriter);
        }
        return jumpTable;
    }

    private int getParamCount()
    {
        // The value -1 marks the count as not yet computed; afterwards every following sibling
        // that is not a ControlPtgNode counts as one parameter.
        if(paramCount == -1)
        {
            paramCount = 0;
            PtgNode ptgnode = getParent();
            int i = ptgnode.indexOfChild(this);
            for(int j = i + 1; j < ptgnode.getChildCount(); j++)
                if(!(ptgnode.getChild(j) instanceof ControlPtgNode))
                    paramCount++;

        }
        return paramCount;
    }

    @Override
    public short size()
    {
        // The cached jump table's length is used here, so size() and export() agree on the encoded
        // length.
        return (short)(super.size() + 2 + getJumpTable().length);
    }

    private int paramCount;
    private byte jumpTable[];
}
