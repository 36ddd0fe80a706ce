/*
 * Builds the top-level view tree for a chart document. A Groups child is added and loaded first,
 * and then four null composite nodes regroup views taken from each axis group. A data table child
 * is added last, only when the document has one and every axis group allows it. Both makeNullViews
 * and the data table check read the Groups child, so they must run after it is loaded.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.Node;

public class Context extends CompositeNode {

	private int indexDataTable = -1;
	private int indexGroups = -1;

	public Context(Node ncm, AbstractNode parent) {
		super(ncm, parent);
	}

	public void loadChildren() {
		removeAll();
		ChartDoc md = (ChartDoc)getModel();
		Groups groups = new Groups(md, this);
		indexGroups = this.add(groups);
		groups.loadChildren();

		makeNullViews();
		
		// DataTable이 없으면 객체를 생성하지 않는다.
		if(isDataTableExist() == true){
			indexDataTable = add(new DataTable(md.getDataTable(), this));
			DataTable dataTableView = getDataTableView(); 
			dataTableView.loadChildren();
		}
	}

	/**
	 * Each axis group contributes its plot area and pre-render views, its render group, its
	 * post-render views and whichever of its three axis titles exist, collected into four nodes
	 * that are added in this order.
	 */
	private void makeNullViews(){
		NullCompositeNode nullAxisViews = new NullCompositeNode(null, this);
		NullCompositeNode nullRenderViews = new NullCompositeNode(null, this);
		NullCompositeNode nullPrevRenders = new NullCompositeNode(null, this);
		NullCompositeNode nullAxisTitles = new NullCompositeNode(null, this);
		Groups groups = getGroups();
		
		AxisGroup ag = null;
		int groupSize = groups.getChildCount();
		for(int gIndex=0; gIndex<groupSize; ++gIndex){
			ag = (AxisGroup)groups.getChild(gIndex);
			nullAxisViews.add(ag.getPlotArea());
			nullAxisViews.add(ag.getNullViewPrevRenders());
			
			nullRenderViews.add(ag.getGroupOfRender());
			
			nullPrevRenders.add(ag.getNullViewPostRenders());
			
			if(ag.getAxisTitle((byte) 0) != null){
				nullAxisTitles.add(ag.getAxisTitle((byte) 0));
			}
			if(ag.getAxisTitle((byte) 1) != null){
				nullAxisTitles.add(ag.getAxisTitle((byte) 1));
			}
			if(ag.getAxisTitle((byte) 2) != null){
				nullAxisTitles.add(ag.getAxisTitle((byte) 2));
			}
		}
		add(nullAxisViews);
		add(nullRenderViews);
		add(nullPrevRenders);
		add(nullAxisTitles);
	}
	
	public boolean isDataTableExist(){
		return ((ChartDoc)getModel()).getDataTable() != null && canDrawDataTable();
	}
	public DataTable getDataTableView() {
		return (DataTable)getChild(indexDataTable);
	}

	public Groups getGroups() {
		return (Groups) getChild(indexGroups);
	}

	public AxisGroup getGroupViewAt(int index) {
		return (AxisGroup)getGroups().getChild(index);
	}
	
	/**
	 * With no axis groups this returns true, and the first group that refuses the data table ends
	 * the search with false.
	 */
	public final boolean canDrawDataTable(){
		boolean ret = true;
		Groups groupsView = getGroups();
		int groupSize = groupsView.getChildCount();
		
		for(int groupIndex=0; groupIndex<groupSize; ++groupIndex){
			AxisGroup groupView = (AxisGroup)groupsView.getChild(groupIndex);
			if(!groupView.canShowDataTable()){
				ret = false;
				break;
			}
		}
		return ret;
	}

	public final boolean hasHorizontalBarGroup(){
		boolean ret = false;
		Groups groupsView = getGroups();
		int groupCount = groupsView.getChildCount();

		
		for(int gIndex=0; gIndex<groupCount; ++gIndex){
			AxisGroup ag = (AxisGroup)groupsView.getChild(gIndex);
			// Only the first render view of each group is checked.
			if(ag.getRenderView(0).isHorizontalBar()){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public void resetAllIndex(){
		indexDataTable = -1;
		indexGroups = -1;
	}
}
