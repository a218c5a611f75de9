/*
 * Holds seven stages of eight missions each, built once in the constructor from beasts looked up
 * by name, and routes game events to whichever mission is active in the running stage. The game
 * picks a stage with setCurrentRunningStage and shows its mission grid with draw, while update
 * animates the selection highlight. It then commits a choice with setActive, which also resets
 * that mission's state. During play, missionObjectKilled and missionObjectCreated forward object
 * names to the active mission, and getMissionReward reads back its value once fulfilled. The
 * running stage defaults to index 0.
 */
package com.syrarix.games.beaststg.missions;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.windowsystem.NinePatchBackground;
import com.syrarix.games.beaststg.beastiary.Beast;
import com.syrarix.games.beaststg.beastiary.BeastiaryManager;

public class MissionManager
{
	private static final int MISSIONS_PER_STAGE = 8;
	public static final int MISSIONS_PER_ROW = 4;
	/**
	 * Indexed by stage number 0 to 6, and the constructor fills all seven slots.
	 */
	private MissionCollection[] stageMissions;
	/**
	 * Shared by draw, the event forwarders and the reward query, so switching stage changes what
	 * all of them see.
	 */
	private MissionCollection currentRunningStageMission;
	private NinePatchBackground selectBkg;
	private Image2D hudBkg;
	private Image2D iconSelect;
	
	public MissionManager(Engine eng, NinePatchBackground selectBkg, Image2D hudBkg, BeastiaryManager beastiaryManager)
	{
		this.stageMissions = new MissionCollection[7];
		this.selectBkg = selectBkg;
		this.hudBkg = hudBkg;
		this.iconSelect = eng.imageCollection.getImage("icon_select.png");
		Mission[] missions0 = new Mission[MISSIONS_PER_STAGE];
		Mission[] missions1 = new Mission[MISSIONS_PER_STAGE];
		Mission[] missions2 = new Mission[MISSIONS_PER_STAGE];
		Mission[] missions3 = new Mission[MISSIONS_PER_STAGE];
		Mission[] missions4 = new Mission[MISSIONS_PER_STAGE];
		Mission[] missions5 = new Mission[MISSIONS_PER_STAGE];
		Mission[] missions6 = new Mission[MISSIONS_PER_STAGE];
		
		Beast cavus = beastiaryManager.getBeast("Cavus");
		Beast vires = beastiaryManager.getBeast("Vires");
		Beast cassidini = beastiaryManager.getBeast("Cassidini");
		Beast arma = beastiaryManager.getBeast("Arma Partum");
		Beast coccineus = beastiaryManager.getBeast("Coccineus");
		Beast lucanidae = beastiaryManager.getBeast("Lucanidae");
		Beast sphaeridium = beastiaryManager.getBeast("Sphaeridium");
		Beast cyanea = beastiaryManager.getBeast("Cyanea");
		Beast concha = beastiaryManager.getBeast("Concha");
		Beast reginaPartum1 = beastiaryManager.getBeast("Regina Partum I");
		Beast reginaPartum2 = beastiaryManager.getBeast("Regina Partum II");
		Beast reginaPartum3 = beastiaryManager.getBeast("Regina Partum III");
		Beast reginaPartum4 = beastiaryManager.getBeast("Regina Partum IV");
		Beast cagedAurum = beastiaryManager.getBeast("Caged Aurum");
		Beast psyg = beastiaryManager.getBeast("Psyg");
		Beast wing = beastiaryManager.getBeast("Wing");
		Beast sPlus = beastiaryManager.getBeast("Sphaeridium Plus");
		Beast anguem = beastiaryManager.getBeast("Anguem");
		Beast waterHazard = beastiaryManager.getBeast("Water Hazard");
		Beast cyaneaPlus = beastiaryManager.getBeast("Cyanea Plus");
		
		
		missions0[0] = new KillEnemyX(cavus, 500);
		missions0[1] = new KillEnemyX(vires, 1000);
		missions0[2] = new KillEnemyX(cassidini, 2000);
		missions0[3] = new KillEnemyX(coccineus, 5000);
		missions0[4] = new KillAllEnemyX(lucanidae, 5500);
		missions0[5] = new KillAllEnemyX(sphaeridium, 6000);
		missions0[6] = new KillAllEnemyX(cyanea, 8500);
		missions0[7] = new StopSpecialEnemyX(reginaPartum1, 12000);
		
		missions1[0] = new KillEnemyX(cavus, 500);
		missions1[1] = new KillEnemyX(coccineus, 3000);
		missions1[2] = new SpareAllEnemyX(arma, 5000);
		missions1[3] = new KillAllEnemyX(sphaeridium, 6000);
		missions1[4] = new FreeAll(cagedAurum, 8000);
		missions1[5] = new KillAllEnemyX(cyanea, 8500);
		missions1[6] = new KillAllEnemyX(concha, 11500);
		missions1[7] = new KillAllEnemyX(vires, 12000);
		
		missions2[0] = new KillEnemyX(coccineus, 2500);
		missions2[1] = new KillEnemyX(sPlus, 3000);
		missions2[2] = new KillEnemyX(cassidini, 4500);
		missions2[3] = new KillAllEnemyX(sphaeridium, 6000);
		missions2[4] = new FreeAll(cagedAurum, 8000);
		missions2[5] = new KillAllEnemyX(cyanea, 8500);
		missions2[6] = new KillAllEnemyX(concha, 11500);
		missions2[7] = new StopSpecialEnemyX(reginaPartum2, 12000);
		
		missions3[0] = new KillEnemyX(coccineus, 2500);
		missions3[1] = new KillEnemyX(sPlus, 3000);
		missions3[2] = new KillAllEnemyX(sphaeridium, 6000);
		missions3[3] = new KillEnemyX(anguem, 6500);
		missions3[4] = new FreeAll(cagedAurum, 8000);
		missions3[5] = new KillAllEnemyX(cyanea, 8500);
		missions3[6] = new KillAllEnemyX(waterHazard, 11500);
		missions3[7] = new KillAllEnemyX(vires, 12000);
		
		this.stageMissions[0] = new MissionCollection(missions0);
		this.stageMissions[1] = new MissionCollection(missions1);
		this.stageMissions[2] = new MissionCollection(missions2);
		this.stageMissions[3] = new MissionCollection(missions3);
		
		missions4[0] = new KillEnemyX(coccineus, 3500);
		missions4[1] = new KillEnemyX(vires, 4000);
		missions4[2] = new KillAllEnemyX(sphaeridium, 6000);
		missions4[3] = new KillEnemyX(anguem, 6500);
		missions4[4] = new FreeAll(cagedAurum, 8000);
		missions4[5] = new KillAllEnemyX(lucanidae, 8500);
		missions4[6] = new KillAllEnemyX(concha, 11500);
		missions4[7] = new StopSpecialEnemyX(reginaPartum3, 12000);
		
		this.stageMissions[4] = new MissionCollection(missions4);
		
		missions5[0] = new KillEnemyX(coccineus, 4000);
		missions5[1] = new KillEnemyX(vires, 4500);
		missions5[2] = new KillAllEnemyX(sphaeridium, 6000);
		missions5[3] = new KillEnemyX(anguem, 6500);
		missions5[4] = new FreeAll(cagedAurum, 8000);
		missions5[5] = new KillAllEnemyX(lucanidae, 8500);
		missions5[6] = new KillAllEnemyX(cassidini, 11500);
		missions5[7] = new KillAllEnemyX(sPlus, 12000);		
		
		this.stageMissions[5] = new MissionCollection(missions5);
		
		missions6[0] = new KillEnemyX(wing, 4500);
		missions6[1] = new KillEnemyX(psyg, 5000);
		missions6[2] = new KillEnemyX(vires, 5500);
		missions6[3] = new KillAllEnemyX(cyaneaPlus, 6000);
		missions6[4] = new FreeAll(cagedAurum, 8000);
		missions6[5] = new KillAllEnemyX(cyanea, 8500);
		missions6[6] = new KillAllEnemyX(concha, 11500);
		missions6[7] = new StopSpecialEnemyX(reginaPartum4, 12000);
		
		this.stageMissions[6] = new MissionCollection(missions6);

		this.currentRunningStageMission = stageMissions[0];
	}
	
	/**
	 * Java runs these field initialisers before the constructor body, so they are set even though
	 * they are written after it.
	 */
	private String selectMissionText = "Select Mission";
	/**
	 * Starts at 0 and is pulsed by update between minSelectAlpha and 1.0. It only scales the
	 * opacity of the highlight frame.
	 */
	private float selectAlpha;
	private float minSelectAlpha = 0.3f;
	
	private float dir = 0.025f;
	
	public void setCurrentRunningStage(int stageNum)
	{
		// Indexes outside 0 to 6 throw ArrayIndexOutOfBoundsException. The active mission within
		// the stage is not reset here.
		this.currentRunningStageMission = stageMissions[stageNum];
	}
	
	public void draw(int x, int y, Font leiflandia, Font leiflandia16, int selected)
	{
		// Layout always starts from the fixed origin (16, 44), whatever coordinates are passed.
		x = 16;
		y = 44;

		// The background's x follows the title length: "Select Mission" has 14 characters, giving
		// 89 - 42 = 47.
		hudBkg.draw( 89-3 * selectMissionText.length(), y-5, (-hudBkg.getWidth() / 2), (-hudBkg.getHeight() / 2), 0.0f, 1, 1, 0.6f, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false );
		leiflandia.drawAnchoredText( 96, y, selectMissionText, 1, Font.RED, Font.WHITE, 1.0f, Font.CENTERED );
		
		int dist = 36;
		
		y += 40;
		// Mission icons are laid out in a centred grid of 4 per row
		for(int i = 0; i < MISSIONS_PER_STAGE; ++i)
		{
			float alpha = 0.5f;
			if(i == selected)
				alpha = 1.0f;
			
			// Centres four 36-pixel cells in a 192-pixel width and a 32-pixel icon in each cell.
			// With x = 16 this is column * 36 + 16 + 24 + 2, so i = 5 sits at column 1, row 1,
			// with xx = 78 and yy = 36 + 84 + 16 = 136.
			float xx = (( i % MISSIONS_PER_ROW ) * dist + x + ( 192 - ( MISSIONS_PER_ROW * dist ) ) / 2 + ( dist - 32) / 2);
			float yy = (( i / MISSIONS_PER_ROW ) * dist + y + 16);
			currentRunningStageMission.getMissions()[i].getMissionIcon().draw( xx, yy, 0.0f, 0.0f, 0.0f, 1, 1, alpha, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false );
			
			if(i == selected)
			{
				// alpha is 1.0 here, so the frame's opacity is exactly the pulsing selectAlpha.
				iconSelect.draw( xx, yy, 0.0f, 0.0f, 0.0f, 1, 1, alpha * selectAlpha, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false );
			}
		}
		
		y = 240;
		selectBkg.draw( x - 8, y + 8, 176, 3 * 28, 1.0f );
		// selected must be 0 to 7 here. Unlike the loop, these lines index the array directly and
		// throw for other values.
		leiflandia16.drawAnchoredText( x, y - 8, currentRunningStageMission.getMissions()[selected].getMissionHeadline().getCharacterIntArray(), 1, Font.RED, Font.WHITE, 1.0f, Font.LEFT );
		leiflandia.drawText( x, y + 16 + 12, currentRunningStageMission.getMissions()[selected].getMissionText(), 1, 29, 1.0f, Font.BLACK );
	}
	
	public void update()
	{
		// Starting from 0, the first call clamps to 0.3 and flips dir negative, and the second
		// clamps again and flips it back. From then on the value climbs 0.025 per call to 1.0 and
		// bounces between the two bounds.
		selectAlpha += dir;
		
		if(selectAlpha > 1.0f)
		{
			selectAlpha = 1.0f;
			dir *= -1.0f;
		}
			
		if(selectAlpha < minSelectAlpha)
		{
			selectAlpha = minSelectAlpha;
			dir *= -1.0f;
		}
	}
	
	public void missionObjectKilled(String objectNameKilled)
	{
		// Each event goes only to the active mission of the running stage, which also receives
		// this manager.
		this.currentRunningStageMission.getCurrentMission().missionObjectKilled(objectNameKilled, this);
	}
	
	public void missionObjectCreated(String objectNameCreated)
	{
		this.currentRunningStageMission.getCurrentMission().missionObjectCreated(objectNameCreated, this);
	}
	
	public int getMissionReward()
	{
		// Returns 0 unless the active mission reports fulfilled, so a failed or unfinished mission
		// pays nothing.
		if(this.currentRunningStageMission.getCurrentMission().isFullfilled())
		{
			return currentRunningStageMission.getCurrentMission().getFullfillmentValue();
		}
		
		return 0;
	}
	
	public void setActive(int selected)
	{
		// Selection must come before clear so the reset reaches the newly chosen mission. clear
		// sets the starting state, for example fulfilled for SpareAllEnemyX and unfulfilled for
		// StopSpecialEnemyX.
		this.currentRunningStageMission.setCurrent(selected);
		this.currentRunningStageMission.getCurrentMission().clear();
	}
	
	public int getNumberOfMissions()
	{
		// Every stage has the same count, so the result does not depend on the running stage.
		return MissionManager.MISSIONS_PER_STAGE;
	}
}
