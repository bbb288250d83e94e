package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//
// Class ClassResults. Holds the runners, statistics and splits of one competition class.
//

public class ClassResults implements Parcelable {
	public Date startTime = null, endTime = null;
	public String className = "", classLabel = "";
    public List<Course> runners = new ArrayList<>();
    public List<SplitTime> stats = new ArrayList<>();
    public List<DistanceCategory> splits = new ArrayList<>();
    public List<DistanceCategory> intermediates = new ArrayList<>();

	public int count = 0, finishers = 0;
	 
	public static final Creator<ClassResults> CREATOR = new Creator<ClassResults>() {
		@Override
		public ClassResults createFromParcel(Parcel source) {
			return new ClassResults(source);
		}

		@Override
		public ClassResults[] newArray(int size) {
			return new ClassResults[size];
		}
	};

	public ClassResults() { ; }

	public ClassResults(EventData event) {

	}

	public ClassResults(Parcel source) {
		startTime = (Date) source.readValue(Date.class.getClassLoader());
		endTime = (Date) source.readValue(Date.class.getClassLoader());
		className = source.readString();
		classLabel = source.readString();
		source.readList(runners, Course.class.getClassLoader());
		source.readList(stats, SplitTime.class.getClassLoader());
		source.readList(splits, DistanceCategory.class.getClassLoader());
		source.readList(intermediates, DistanceCategory.class.getClassLoader());
		count = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(startTime);
		dest.writeValue(endTime);
		dest.writeString(className);
		dest.writeString(classLabel);
		dest.writeList(runners);
		dest.writeList(stats);
		dest.writeList(splits);
		dest.writeList(intermediates);
		dest.writeInt(count);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public SplitTime findStat(String splitIndex) {
		for (SplitTime st : stats)
			if (st.index.equals(splitIndex))
				return st;
				
		return null;
	}

    public Course findRunnerAtRank(int rank) {
        for (Course runner : runners) {
            if (runner.version == 0) {
                SplitTime st = runner.store.findStat(runner.finishKey);
                if (st != null)
                    runner.version = st.time;
            }

            if (runner.version >= rank)
				return runner;
		}
		
		if (runners.size() > 0)
			return runners.get(0);
		
		return null;
	}

    public Course findRunnerByName(String athleteName) {
        for (Course runner : runners)
            if (runner.code.equals(athleteName))
				return runner;
				
		return null;
	}
	
	public int countFinishers() {
        if (finishers == 0) {
            for (Course runner : runners)
                if (runner.getElapsed() > 0)
                    finishers++;
        }
		
		return finishers;
	}
}
