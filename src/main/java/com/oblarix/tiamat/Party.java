package com.oblarix.tiamat;

import java.util.ArrayList;

////////////////////////////////////////////////////////////////////

	public class Party
		{

		private ArrayList members;

		public PlayerCharacter[] getMembers()
			{
			return((PlayerCharacter[])members.toArray(new PlayerCharacter[0]));
			}
			
		/**
		 * Replaces the whole list. Each member's sprite is then set to be followed by the next
		 * member's sprite, forming a chain, and the last member's sprite follows nobody. A null
		 * array throws on members.length.
		 */
		public void setMembers(PlayerCharacter[] members)
			{
			//use this method to set an entirely new party
			int count=members.length;
			this.members=new ArrayList(count);
			for(int ii=0;ii<count;ii++)
				this.members.add(members[ii]);
			//make sure each member follows the next
			for(int ii=0;ii<count-1;ii++)
				((PlayerCharacter)this.members.get(ii)).getSprite().setFollower(((PlayerCharacter)this.members.get(ii+1)).getSprite());
			if(count>0) ((PlayerCharacter)this.members.get(count-1)).getSprite().setFollower(null);
			}

		public int getMemberCount()
			{
			//number of current members
			return(members.size());
			}
			
		public PlayerCharacter getMember(int index)
			{
			PlayerCharacter returnValue=null;
			int max=members.size();
			if(index<0 || index>max-1) return(returnValue);
			returnValue=(PlayerCharacter)members.get(index);
			return(returnValue);
			}
			
		public void add(PlayerCharacter member)
			{
			// Appending through addAt relinks the previous last member so it is followed by the
			// new one.
			addAt(member,members.size());
			}
			
		void addAt(PlayerCharacter member,int index)
			{
			// A negative index is clamped to 0, and an index past the end appends.
			if(index<0) index=0;
			if(index>members.size()) index=members.size();
			//if the index is passed in >= members.size()
			//the member will get added to the end
			if(index>=members.size())
				members.add(member);
			else
				members.add(index,member);
			//make sure all chars follow
			int max=members.size()-1;
			// Relinking starts one slot before the insertion point, so the member ahead of the new
			// one now points to it. For example, inserting at 2 relinks 1 to 2, 2 to 3, and so on
			// to the end.
			if(index>0) index--;
			for(int ii=index;ii<max;ii++)
				((PlayerCharacter)members.get(ii)).getSprite().setFollower(((PlayerCharacter)members.get(ii+1)).getSprite());
			
			}
			
		public Character remove(int index)
			{
			Character returnValue=null;
			int max=members.size();
			if(index<0 || index>max-1) return(returnValue);
			returnValue=(Character)members.get(index);
			members.remove(index);
			//make sure all chars follow
			max=members.size()-1;
			// After removal, the member before the gap must be followed by the member that moved
			// into the gap, and the last member follows nobody. The removed member's own sprite
			// follower is not cleared.
			if(index>0) index--;
			for(int ii=index;ii<max;ii++)
				((PlayerCharacter)members.get(ii)).getSprite().setFollower(((PlayerCharacter)members.get(ii+1)).getSprite());
			if(max>=0) ((PlayerCharacter)members.get(max)).getSprite().setFollower(null);
			return(returnValue);
			}

		void swapMembers(int a,int b)
			{
			int max=members.size();
			// Invalid indices leave the order unchanged, but the whole follower chain is still
			// rebuilt from index 0.
			if(a>=0 && a<=max-1 && b>=0 && b<=max-1)
				{
				PlayerCharacter temp=(PlayerCharacter)members.get(a);
				members.set(a,((PlayerCharacter)members.get(b)));
				members.set(b,temp);
				}
			//make sure all chars follow
			max=members.size()-1;
			for(int ii=0;ii<max;ii++)
				((PlayerCharacter)members.get(ii)).getSprite().setFollower(((PlayerCharacter)members.get(ii+1)).getSprite());
			if(max>=0) ((PlayerCharacter)members.get(max)).getSprite().setFollower(null);
			}
			
		public Party()
			{members=new ArrayList(0);}

		public Party(PlayerCharacter member)
			{
			PlayerCharacter[] temp=new PlayerCharacter[1];
			temp[0]=member;
			setMembers(temp);
			}

		Party(PlayerCharacter[] members)
			{setMembers(members);}

		}

////////////////////////////////////////////////////////////////////
